/* Stand-in for AndroidPdfViewer's ScrollHandle: a scroll handle view (none is drawn by the stand-in). */
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {}
