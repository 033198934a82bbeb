/* Stand-in for AndroidPdfViewer's OnPageErrorListener: told when a document cannot be shown. */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
  void onPageError(int page, Throwable t);
}
