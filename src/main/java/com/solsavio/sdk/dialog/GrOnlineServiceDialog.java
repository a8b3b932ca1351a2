/*
 * Shows a full-screen WebView page for online service, picking its URL from SPUtil settings by a
 * type value, and lets the page upload a picture from the gallery. updata resolves the type,
 * loadType turns it into onlineServiceUrl, initWebView installs the clients that handle errors,
 * progress, non-http links and file choosers, and only then is the URL loaded. A file chooser
 * request stores the page's ValueCallback and starts a gallery pick through selectImage. The
 * result comes back through the activity callback registered with GrSDK in initView, which copies
 * the picked image to compressPath with afterChosePic and returns its Uri to the page.
 */
package com.solsavio.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.GRActivityCallbackAdapter;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.FileUtils;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.WebViewKeyBoard;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GrOnlineServiceDialog extends GrFullScreenDialog{
    private String onlineServiceUrl = "";
    private ProgressBar progressBar;
    private View errorView;
    private WebView webView;
    private ImageView closeBtn;


    /**
     * 0 means read the type from settings in updata, while 1 and 2 select the URL in loadType; the
     * one-argument constructor leaves it at 0.
     */
    private int type = 0;
    public GrOnlineServiceDialog(Activity activity) {
        super(activity);
    }

    public GrOnlineServiceDialog(Activity activity,int type) {
        super(activity);
        this.type = type;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrR.layout.gr_online_service_layout,null);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View view) {
        progressBar = view.findViewById(GrR.id.gr_web_load_progress);
        errorView = view.findViewById(GrR.id.gr_game_error_layout);
        closeBtn = view.findViewById(GrR.id.gr_online_close_btn);

        webView = view.findViewById(GrR.id.gr_webview_online_service);

        webView.getSettings().setJavaScriptEnabled(true);

        // Color.alpha(0) yields 0, which gives a fully transparent background.
        webView.setBackgroundColor(Color.alpha(0));
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // 不允许混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Registers the handler for gallery results. The request codes are the ones selectImage
        // passes to startActivityForResult, and each branch clears its callback after answering so
        // the page can ask again.
        GrSDK.getInstance().setActivityCallback(new GRActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // With no pending chooser callback the result is not meant for this dialog, so it
                // is ignored.
                if(uploadMessage == null && uploadCallbackAboveL == null){return;}
                switch (requestCode) {
                    case RESULT_CODE_PICK_FROM_ALBUM_BELLOW_LOLLILOP:
                    {
                        Uri imageUri = afterChosePic(data);
                        if(uploadMessage != null) {
                            uploadMessage.onReceiveValue(imageUri);
                            uploadMessage = null;
                        }
                    }
                    break;
                    case RESULT_CODE_PICK_FROM_ALBUM_ABOVE_LOLLILOP:
                    {
                        try {
                            Uri imageUri = afterChosePic(data);
                            if(imageUri == null) {
                                // An empty array answers the page when no image could be produced,
                                // for example a cancelled pick with null data.
                                uploadCallbackAboveL.onReceiveValue(new Uri[]{});
                                uploadCallbackAboveL = null;
                                return;
                            }
                            if( uploadCallbackAboveL != null && imageUri != null) {
                                uploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
                                uploadCallbackAboveL = null;
                            }
                        }catch (Exception e){
                            uploadCallbackAboveL = null;
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        });
    }

    @Override
    protected void updata(View view) {
        // Only the default type is replaced by the saved setting; a type passed to the constructor
        // is kept. If reading the setting throws, type stays 0.
        if(type == 0) {
            try {
                type = SPUtil.getInt("solsavio_kfaddress_state");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        loadType(webView,view,type);
        // The clients are installed before loadUrl so the first load already reports progress and
        // errors.
        initWebView(errorView,webView,progressBar,true);

        webView.loadUrl(onlineServiceUrl);

    }

    private void loadType(WebView webView,View view,int type){
        // Types 0 and 1 use the official web address. Type 2 uses a separate address when
        // AppUtils.isQQClientAvailable reports the client, and otherwise falls back to the web
        // address. Any other type leaves onlineServiceUrl as it was.
        if(type == 0 || type == 1) {
            // 官方网页地址
            onlineServiceUrl = SPUtil.getString("solsavio_kfaddress_url");
            // 设置内容自适应屏幕大小
            WebViewKeyBoard.assistActivity(view);
        }else  if(type == 2){
            //QQ
            if(AppUtils.isQQClientAvailable(getActivity())) {
                onlineServiceUrl = SPUtil.getString("solsavio_kfqqaddress_url");
            }else{
                // 默认用官方网页
                onlineServiceUrl = SPUtil.getString("solsavio_kfaddress_url");
                // 设置内容自适应屏幕大小
                WebViewKeyBoard.assistActivity(view);
            }
        }
    }





    // 填写图片 =================================================
    private ValueCallback<Uri> uploadMessage;
    private Uri imageUri;
    /**
     * Set by onShowFileChooser and cleared once answered; uploadMessage plays the same part for
     * the older openFileChooser path.
     */
    private ValueCallback<Uri[]> uploadCallbackAboveL;
    /**
     * Request codes for startActivityForResult, telling the result handler which kind of callback
     * to answer.
     */
    private final int RESULT_CODE_PICK_FROM_ALBUM_BELLOW_LOLLILOP = 1;
    private final int RESULT_CODE_PICK_FROM_ALBUM_ABOVE_LOLLILOP = 2;


    /**
     * Turns the picked gallery Uri into a file path, compresses that file into compressPath and
     * returns a Uri for the copy, or null when data, the path or the compression fails.
     */
    private Uri afterChosePic(Intent data) {
        if(data == null) {return null;}
        String realFilePath = getRealFilePath(data.getData());
        if(realFilePath == null) {return null;}

        String extension = null;
        String[] split = realFilePath.split("\\.");
        // The last dot-separated piece is taken as the extension, so a picked path ending in
        // photo.jpg gives jpg.
        if(split != null) {extension = split[split.length - 1];}
        if(extension != null) {
            // Everything before the first dot of compressPath is kept and the new extension is
            // appended, so .../compressX.png becomes .../compressX.jpg; selectImage must have set
            // compressPath before this runs.
            compressPath = compressPath.split("\\.")[0] + "."+extension;
        }

        File file = null;
        try {
            file = FileUtils.compressFile(realFilePath, compressPath);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        imageUri = Uri.fromFile(file);
        // From Android N on, a FileProvider content Uri with the package name plus .fileprovider
        // as authority replaces the file Uri.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            imageUri = FileProvider.getUriForFile(getActivity(),getActivity().getPackageName()+".fileprovider",file);
        }

        return imageUri;
    }


    /**
     * A missing or file scheme uses the Uri path directly, and a content scheme reads the
     * MediaStore DATA column of the first row. Any other scheme, a null cursor or an empty cursor
     * yields null.
     */
    public String getRealFilePath(final Uri uri) {
        if (null == uri) {return null;}
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getActivity().getContentResolver().query(uri, new String[] {
                    MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }


    /**
     * Target path for the compressed copy; selectImage sets it and afterChosePic adjusts its
     * extension.
     */
    String compressPath = "";
    /**
     * Before opening the gallery picker, builds a timestamped .png path under a temp folder of
     * external storage, creating the folder if needed and deleting any existing file with that
     * name.
     */
    @SuppressLint("SimpleDateFormat")
    private void selectImage(int requestCode) {
        compressPath =  Environment.getExternalStorageDirectory().getPath() + "/QWB/temp" ;
        File fileDir = new File(compressPath);
        if(!fileDir.exists()) {
            fileDir.mkdirs();
        }
        compressPath = compressPath+ File.separator+"compress"+new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+".png";
        File compressFile =  new File(compressPath);
        if(compressFile.exists()) {compressFile.delete();}

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getActivity().startActivityForResult(intent, requestCode);

    }

    /**
     * 初始化WebView
     * @param errorView
     * @param webView
     * @param progressBar
     * @param showProgress
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(final View errorView, final WebView webView,final ProgressBar progressBar, final boolean showProgress) {
        // Each setup hides the error view and shows the WebView again, so an earlier failed load
        // does not stay on screen.
        errorView.setVisibility(View.GONE);
        if (webView == null) {
            return;
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        // Downloads are handed to an ACTION_VIEW intent for the URL instead of being saved by the
        // WebView.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                webView.getContext().startActivity(intent);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL not starting with http is opened by an outside app and the dialog
                // closes. If no app can take it, the exception is logged and the WebView still
                // does not load the URL.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        getActivity().startActivity(intent);
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            // This older callback shows the error view with the description for every error it
            // reports, while the newer one below only switches views for main-frame failures.
            @Override
            public void onReceivedError(WebView view, final int errorCode, final String description, final String failingUrl) {
                errorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                TextView errorDesc = errorView.findViewById(GrR.id.gr_error_desc);
                errorDesc.setText(description);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    errorView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                try {

                    // The close button appears once a page finishes for types 0 and 1, or when the
                    // checked client is missing; with type 2 and the client present this callback
                    // leaves the button alone.
                    if(type == 0 || type == 1 || !AppUtils.isQQClientAvailable(getActivity())) {
                        // 显示关闭按钮
                        closeBtn.setVisibility(View.VISIBLE);
                        GrAPI.getInstance().grUploadSDKBehavior(43);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress from 0 to 99 shows the bar, and 100 hides it.
                if (newProgress >= 0 && newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.i("onReceivedTitle:title ------>" +title);
                // A page title containing 404 is treated as a load failure.
                if (title.contains("404")) {
                    errorView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result){
                return super.onJsAlert(view, url, message, result);
            }
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result){
                return super.onJsConfirm(view, url, message, result);
            }

            //js调用返回file的上传,Android5.0以下
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                // Only one older-style chooser request is served at a time, and a second call
                // while one is pending is ignored.
                if (uploadMessage != null) {
                    return;
                }
                uploadMessage = uploadMsg;
                selectImage(RESULT_CODE_PICK_FROM_ALBUM_BELLOW_LOLLILOP);

            }
            // These overloads feed the same handler, whichever signature the older WebView calls.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            //js调用返回file的上传,Android5.0以上
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Any earlier pending callback is replaced. Returning true tells the WebView the
                // callback will be answered, here from onActivityResult.
                uploadCallbackAboveL = filePathCallback;
                selectImage(RESULT_CODE_PICK_FROM_ALBUM_ABOVE_LOLLILOP);
                return true;
            }
        });

    }
    // 填写图片 =================================================

}
