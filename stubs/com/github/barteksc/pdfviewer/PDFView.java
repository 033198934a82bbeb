/* Stand-in for AndroidPdfViewer's PDFView: checks a file is a PDF and counts its pages; draws nothing. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
  /**
   * Pages are counted by matching page-object markers in the raw bytes, unlike the library, which
   * parses the document with PDFium.
   */
  private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
  public PDFView(Context context) { super(context); }

  public PDFView(Context context, AttributeSet attrs) { super(context, attrs); }

  public Configurator fromFile(File file) { return new Configurator(file); }

  /** Page count of a PDF file: marker count, at least 1; throws if the file is missing or not a PDF. */
  static int countPages(File file) throws IOException {
    if (file == null || !file.isFile()) throw new IOException("File not found: " + file);
    byte[] bytes = Files.readAllBytes(file.toPath());
    if (bytes.length < 4 || bytes[0] != '%' || bytes[1] != 'P' || bytes[2] != 'D' || bytes[3] != 'F') {
      throw new IOException("File is not a PDF");
    }
    Matcher m = PAGE.matcher(new String(bytes, "ISO-8859-1"));
    int n = 0;
    while (m.find()) n++;
    return Math.max(n, 1);
  }

  public class Configurator {
    private final File file;
    private int defaultPage;
    private OnPageErrorListener onPageError;
    private OnLoadCompleteListener onLoad;
    private OnPageChangeListener onPageChange;

    Configurator(File file) { this.file = file; }

    /**
     * This and the other setters here that only return this ignore their argument, unlike the
     * library, where they change swiping, fitting, spacing or the opening of an encrypted file.
     */
    public Configurator enableSwipe(boolean enable) { return this; }

    public Configurator defaultPage(int page) {
      defaultPage = page;
      return this;
    }

    public Configurator swipeHorizontal(boolean horizontal) { return this; }

    public Configurator enableDoubletap(boolean enable) { return this; }

    public Configurator enableAnnotationRendering(boolean enable) { return this; }

    public Configurator password(String password) { return this; }

    public Configurator scrollHandle(ScrollHandle handle) { return this; }

    public Configurator enableAntialiasing(boolean enable) { return this; }

    public Configurator spacing(int spacing) { return this; }

    public Configurator pageFitPolicy(FitPolicy policy) { return this; }

    public Configurator onPageError(OnPageErrorListener listener) {
      onPageError = listener;
      return this;
    }

    public Configurator onLoad(OnLoadCompleteListener listener) {
      onLoad = listener;
      return this;
    }

    public Configurator onPageChange(OnPageChangeListener listener) {
      onPageChange = listener;
      return this;
    }

    /** Reads the file now and calls the listeners before returning. */
    public void load() {
      int count;
      try {
        count = countPages(file);
      } catch (IOException e) {
        if (onPageError != null) onPageError.onPageError(0, e);
        return;
      }
      if (onLoad != null) onLoad.loadComplete(count);
      if (onPageChange != null) onPageChange.onPageChanged(Math.max(0, Math.min(defaultPage, count - 1)), count);
    }
  }
}
