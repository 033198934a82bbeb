/* Stand-in for AndroidPdfViewer's OnPageChangeListener: told the current page. */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
  void onPageChanged(int page, int pageCount);
}
