/*
 * Displays one book as a PDF inside the main frame, fetching it once into public Documents storage
 * and reading it from there afterwards. Arguments supply the book name and its Firebase Storage
 * path. onCreateView registers a completion receiver and calls download_pdf, which either shows an
 * existing file or resolves the path to a URL and enqueues it with DownloadManager. The receiver
 * calls show_pdf when the last enqueued id finishes, and the PDFView callbacks close the loading
 * dialog or, on a page error, delete the file and reveal the download button. A banner and a
 * rewarded video ad load alongside, and Back returns to the category list.
 */
package dev.edu.mohammed.medical.Screens.Books;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import dev.edu.mohammed.medical.Classes.App.BaseFragment;
import dev.edu.mohammed.medical.Classes.InternetConnection.InternetConnection;
import dev.edu.mohammed.medical.Classes.Permission.PermissionUtils;
import dev.edu.mohammed.medical.Classes.ProgressDialog.MyProgressDialog;
import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.Screens.Main.main;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class book_details extends BaseFragment implements RewardedVideoAdListener, OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {
  /**
   * Firebase Storage path of the PDF, taken from the "book_download_link" argument and resolved to
   * a download URL in download_pdf.
   */
  String book_download_link;
  String book_name_category;
  PDFView pdfView;
  /**
   * Last page reported by onPageChanged, used as the default page whenever show_pdf loads the file
   * again in this instance; starts at the first page, 0.
   */
  int pageNumber = 0;
  private RewardedVideoAd mRewardedVideoAd;
  FirebaseStorage storage;
  StorageReference storageRef;
  DownloadManager downloadManager;
  String book_image;
  String book_name;
  /**
   * Ids returned by DownloadManager.enqueue that have not yet completed. For example, with ids 12
   * and 13 pending, completing 12 leaves [13] and shows nothing, and completing 13 empties the
   * list and opens the PDF.
   */
  ArrayList<Long> download_ids = new ArrayList<>();
  /**
   * Request code passed to PermissionUtils together with the two storage permissions.
   */
  int STORAGE_PERMISSIONS_REQUEST = 90;
  /**
   * The download button, hidden in onCreateView and made visible on each path where the book could
   * not be fetched or rendered.
   */
  ConstraintLayout constraint_download;
  ImageView img_download;

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The loading dialog is dismissed in onPause, onStop and onDestroy, so it is not left on
    // screen once the fragment goes away.
    MyProgressDialog.dismiss();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unregisters only when arguments exist, matching onCreateView, which registers the receiver
    // only in that case. Unregistering a receiver that was never registered throws
    // IllegalArgumentException, so both conditions must change together.
    if (getArguments() != null) {
      getActivity().unregisterReceiver(onComplete);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    MyProgressDialog.dismiss();
  }

  @Override
  public void onStop() {
    super.onStop();
    MyProgressDialog.dismiss();
  }


  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.f_book_details, container, false);
    pdfView = rootView.findViewById(R.id.pdfView);
    storage = FirebaseStorage.getInstance();
    // Root reference against which download_pdf resolves the book's storage path.
    storageRef = storage.getReference();
    constraint_download = rootView.findViewById(R.id.constraint_download);
    img_download = rootView.findViewById(R.id.img_download);
    // Both parts of the download button start hidden and are revealed only after a failed fetch or
    // a render error.
    constraint_download.setVisibility(View.GONE);
    img_download.setVisibility(View.GONE);


    // Google Ads
    MobileAds.initialize(getActivity(), getString(R.string.ads_book_details));
    AdView mAdView = rootView.findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);
    // Rewarded video ad, shown as soon as it is loaded
    mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
    mRewardedVideoAd.setRewardedVideoAdListener(this);
    mRewardedVideoAd.loadAd(getString(R.string.ads_rewarded_book_download),
        new AdRequest.Builder().build());

    // Without arguments there is no book to show, so the else branch replaces this fragment with
    // the category list.
    Bundle bundle = getArguments();
    if (bundle != null) {
      book_image = bundle.getString("book_image");
      book_name = bundle.getString("book_name");
      book_download_link = bundle.getString("book_download_link");
      book_name_category = bundle.getString("book_name_category");
      main.txt_main_title.setText(book_name);
      // Registered before the download starts, so the completion broadcast for the enqueued
      // request cannot arrive before the receiver exists.
      getActivity().registerReceiver(onComplete,
          new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
      // Stays visible until show_pdf, loadComplete, onPageError or a download_pdf that cannot
      // fetch the book dismisses it.
      MyProgressDialog.show(getActivity(), R.string.LoadingBook, R.string.app_name);
      download_pdf(book_download_link, book_name);
    } else {
      all_book_category all_book_category = new all_book_category();
      FragmentTransaction transaction =
          getActivity().getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.main_frame, all_book_category);
      transaction.commit();
    }

    constraint_download.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Check Internet Connection Here
        if (InternetConnection.isConnected(getActivity())) {
          // Repeats the whole fetch: an existing file is shown; otherwise a fresh download is
          // enqueued and its id joins download_ids.
          download_pdf(book_download_link, book_name);
        } else {
          Toast.makeText(getActivity(), getString(R.string.InternetConnection), Toast.LENGTH_LONG).show();
        }
      }
    });

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The root view must be focusable and focused for its key listener to receive the Back key.
    Objects.requireNonNull(getView()).setFocusableInTouchMode(true);
    getView().requestFocus();
    getView().setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting on ACTION_UP only means one press causes a single replacement, not one for the
        // down event and another for the up event.
        if (event.getAction() == KeyEvent.ACTION_UP) {
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back replaces this fragment with the category list instead of popping the back
            // stack.
            all_book_category all_book_category = new all_book_category();
            FragmentTransaction transaction =
                getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_frame, all_book_category);
            transaction.commit();
            return true;
          } else {
            return false;
          }
        } else {
          return false;
        }
      }
    });
  }

  // Shows the book once all pending downloads have completed
  BroadcastReceiver onComplete = new BroadcastReceiver() {
    public void onReceive(Context ctxt, Intent intent) {
      // -1 is used when the intent carries no id. Because ref is a long, download_ids.remove boxes
      // it and removes by value through remove(Object), not by index.
      long ref = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
      // The receiver sees every completed system download; only the last of this fragment's own
      // ids shows the book.
      if (download_ids.remove(ref) && download_ids.isEmpty()) {
        show_pdf(book_name);
      }
    }
  };

  private void show_pdf(String bk_name) {
    // Closes the loading dialog before rendering starts; loadComplete and onPageError dismiss it
    // too.
    MyProgressDialog.dismiss();
    File file = new File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "/Al3ydeChemistry/book" + bk_name);
    // Renders vertically from pageNumber, with no password, fitted to the view's width; the
    // listeners set here feed onPageError, loadComplete and onPageChanged.
    pdfView.fromFile(file)
        .enableSwipe(true)
        .defaultPage(pageNumber)
        .swipeHorizontal(false)
        .enableDoubletap(true)
        .enableAnnotationRendering(false)
        .password(null)
        .scrollHandle(null)
        .enableAntialiasing(true) // improve rendering a little bit on low-res screens
        .spacing(0) //space between pages
        .pageFitPolicy(FitPolicy.WIDTH)
        .onPageError(this)
        .onLoad(this)
        .onPageChange(this)
        .load();
  }

  @Override
  public void onPageChanged(int page, int pageCount) {
    // Kept so a later show_pdf in the same instance reopens at the page being read.
    pageNumber = page;
  }

  @Override
  public void onPageError(int page, Throwable t) {
    // A page that fails to render is treated as a damaged file: it is deleted and the download
    // button is offered so the book can be fetched again.
    new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "/Al3ydeChemistry/book" + book_name).delete();
    MyProgressDialog.dismiss();
    constraint_download.setVisibility(View.VISIBLE);
    img_download.setVisibility(View.VISIBLE);
  }

  @Override
  public void loadComplete(int nbPages) {
    MyProgressDialog.dismiss();
  }

  private void download_pdf(String download_link, final String bk_name) {
    try {
      // Proceeds only when the storage permissions are already granted; otherwise the loading
      // stops and the download button is offered, so the user can trigger the download again.
      if (PermissionUtils.requestPermission(getActivity(), STORAGE_PERMISSIONS_REQUEST, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
        // Built from bk_name, while show_pdf and onPageError use book_name; every shown caller
        // passes book_name, so all of them name the same file.
        File file = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "/Al3ydeChemistry/book" + bk_name);
        // An existing file is shown without checking whether it is complete, so a partial file
        // reaches the viewer and may hit onPageError, which deletes it.
        if (file.exists()) {
          show_pdf(book_name);
        } else {
          // download_link is the object's path in Firebase Storage, which is resolved to a
          // download URL for DownloadManager.
          storageRef.child(download_link).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
              String generatedFilePath = uri.toString();
              Log.e("generatedFilePath", "generatedFilePath: " + generatedFilePath);
              // The request saves straight to the path that show_pdf reads, so nothing has to be
              // moved after completion.
              downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
              DownloadManager.Request request = new DownloadManager.Request(uri);
              // The network flags are OR-ed into a bitmask allowing mobile and Wi-Fi; roaming is
              // excluded and a notification is shown while the download runs.
              request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
              request.setAllowedOverRoaming(false);
              request.setVisibleInDownloadsUi(true);
              request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
              request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOCUMENTS, "/Al3ydeChemistry/book" + bk_name);
              // The id is recorded so onComplete can tell this download apart from others
              // finishing on the device.
              Long download = downloadManager.enqueue(request);
              download_ids.add(download);
            }
          }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
              // Reached when the storage path cannot be resolved to a URL, such as when no object
              // exists at that path.
              MyProgressDialog.dismiss();
              constraint_download.setVisibility(View.VISIBLE);
              img_download.setVisibility(View.VISIBLE);
            }
          });
        }
      } else {
        MyProgressDialog.dismiss();
        constraint_download.setVisibility(View.VISIBLE);
        img_download.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      // Only exceptions thrown while starting the fetch land here; the Firebase listeners run
      // later and are outside this try.
      MyProgressDialog.dismiss();
      constraint_download.setVisibility(View.VISIBLE);
      img_download.setVisibility(View.VISIBLE);
    }
  }


  @Override
  public void onRewarded(RewardItem reward) {
    // Rewards are only logged; nothing else in this fragment reads them.
    Log.e("onRewarded! currency", String.valueOf(reward.getType()));
    Log.e("onRewarded! amount", String.valueOf(reward.getAmount()));
  }

  @Override
  public void onRewardedVideoAdLeftApplication() {
    Log.e("onRewardedVideoAdLeft", "onRewardedVideoAdLeftApplication");
  }

  @Override
  public void onRewardedVideoAdClosed() {
    Log.e("onRewardedVideoAdClosed", "onRewardedVideoAdClosed");
  }

  @Override
  public void onRewardedVideoAdFailedToLoad(int errorCode) {
    Log.e("onRewardedVideoAdFailed", "onRewardedVideoAdFailedToLoad");
  }

  @Override
  public void onRewardedVideoAdLoaded() {
    try {
      // isLoaded is checked again before show, and a NullPointerException from these calls is
      // swallowed, so the fragment keeps running.
      if (mRewardedVideoAd.isLoaded()) {
        mRewardedVideoAd.show();
      }
    } catch (NullPointerException e) {

    }
  }

  @Override
  public void onRewardedVideoAdOpened() {
    Log.e("onRewardedVideoAdOpened", "onRewardedVideoAdOpened");
  }

  @Override
  public void onRewardedVideoStarted() {
    Log.e("onRewardedVideoStarted", "onRewardedVideoStarted");
  }

  @Override
  public void onRewardedVideoCompleted() {
    Log.e("onRewardedCompleted", "onRewardedVideoCompleted");
  }


}
