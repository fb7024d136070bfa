/*
 * A full-screen dialog fragment where the user writes text, optionally attaches one picture from
 * the camera or gallery, and sends the post through a VirusCreatePresenter. Picture selection runs
 * from PhotoPickerHelper through startActivityForResult on this fragment to onActivityResult,
 * which stores the path in picPath and shows a preview; the delete button clears both. Pressing
 * send hands picPath, the text and the picture's extension to the presenter. The presenter calls
 * back showLoading, then onPublishSuccess or onPublishFailure, which drive the progress dialog.
 * Back press and the cancel button both go through the exit confirmation, and setActivityBean must
 * be called before the view is created for the destination label to show.
 */
package com.midevo.paperplane.card_create;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.R;
import com.midevo.paperplane.customview.BeautifulConfirmDialog;
import com.midevo.paperplane.network.graphQL.AcvityList;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.ImageLoader;
import com.midevo.paperplane.utils.PhotoPickerHelper;
import com.midevo.paperplane.utils.TrackingUtils;
import com.midevo.paperplane.widget.PopUpPickFragment;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VirusCreate extends DialogFragment implements CreateContract.CreateView{
    @BindView(R.id.cancelTextView)
    TextView cancelTextView;
    @BindView(R.id.saveTextView)
    TextView saveTextView;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;
    @BindView(R.id.add_pic)
    ImageView addPic;
    @BindView(R.id.desc)
    EditText desc;
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.deletePic)
    ImageView deletePic;
    @BindView(R.id.classify_name)
    TextView classifyName;

    private PhotoPickerHelper imagePicker;
    private VirusCreatePresenter presenter;
    private ProgressDialog progressDialog;
    /**
     * Set to true only in onPublishSuccess.
     */
    private boolean published = false;
    /**
     * Local path of the attached picture, or null when none is attached; set by onActivityResult,
     * cleared by the delete button, and read by send to choose between a text post and a picture
     * post.
     */
    private String picPath;
    /**
     * Destination activity for the post; when it is null, the presenter's activity id is not set
     * here and the label keeps its layout text.
     */
    private AcvityList.ActivitylistBean activityBean;

    public void setActivityBean(AcvityList.ActivitylistBean activityBean) {
        this.activityBean = activityBean;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppDialogTheme);
        // The presenter's constructor calls back onResult on this fragment, so it needs this
        // instance at once.
        presenter = new VirusCreatePresenter(this);
        imagePicker = new PhotoPickerHelper(getContext());
        // Routes the helper's intents through this fragment rather than the host activity, so the
        // results reach this fragment's onActivityResult.
        imagePicker.setListener(new PhotoPickerHelper.ActivityStarter() {
            @Override
            public void startActivityForResult(Intent intent, int request) {
                VirusCreate.this.startActivityForResult(intent, request);
            }
        });
        progressDialog = new ProgressDialog(getContext());
        // Non-cancelable, so it stays up until onPublishSuccess or onPublishFailure dismisses it,
        // which blocks edits during an upload.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在发送...");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overrides back press so that leaving always asks for confirmation instead of closing the
        // dialog at once.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                showExitConfirm();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_create, null);
        // Fills the annotated fields and routes clicks on the four clickable views to onClick.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The names "", "全部" and "附近" count as no destination and show "无"; any other name, e.g.
        // "Art", is shown as "发布到：Art".
        if (activityBean != null) {
            if (activityBean.getName().equals("") || activityBean.getName().equals("全部") || activityBean
                    .getName().equals("附近")) {
                classifyName.setText("无");
            } else {
                classifyName.setVisibility(View.VISIBLE);
                classifyName.setText("发布到：" + activityBean.getName());
            }
        }
    }

    @OnClick({R.id.cancelTextView, R.id.saveTextView, R.id.add_pic, R.id.deletePic})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cancelTextView:
                showExitConfirm();
                break;
            case R.id.saveTextView:
                // With neither a picture nor text, send does nothing here, so the presenter's
                // empty-content message is not reached from this path.
                if (TextUtils.isEmpty(picPath) && TextUtils.isEmpty(desc.getText().toString())) {
                    return;
                } else {
                    TrackingUtils.track(getContext(), "PP-S010点击“发送”", null);
                    if (activityBean != null) {
                        // The activity id must be set before publish, since publishVirus reads it
                        // when it builds the post.
                        presenter.setActivityId(activityBean.get_id());
                    }
                    // Text-only posts pass "" as the format; otherwise picPath becomes a file URI,
                    // so getFileExtension takes its file branch, e.g. /sdcard/a.png gives "png".
                    presenter.publish(picPath, desc.getText().toString(),
                            picPath == null ? "" : getFileExtension(getContext(), Uri.fromFile(new File(picPath))));
                }
                break;
            case R.id.add_pic:
                TrackingUtils.track(getContext(), "PP-S009点击“添加图片”", null);
                showPickDialog();
                break;
            case R.id.deletePic:
                // Resetting picPath to null makes the next send a text-only post.
                pic.setImageBitmap(null);
                pic.setVisibility(View.GONE);
                deletePic.setVisibility(View.GONE);
                addPic.setVisibility(View.VISIBLE);
                picPath = null;

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从相册选择图片返回
        if (requestCode == PhotoPickerHelper.IMAGE_REQUEST_CODE && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                // Gallery results carry a list of paths under SELECTED_PHOTOS, and only the first
                // one is used.
                ArrayList<String> images = data.getStringArrayListExtra("SELECTED_PHOTOS");
                picPath = images.get(0);
                showPicPreview();
            }
            // 拍照返回
        } else if (requestCode == PhotoPickerHelper.CAMERA_REQUEST_CODE && Activity.RESULT_OK == resultCode) {
            // For the camera, the path comes from the helper rather than from the returned intent.
            picPath = imagePicker.getCameraImagePath();
            showPicPreview();
        }
    }

    /**
     * 显示图片预览
     */
    private void showPicPreview() {
        // An empty path shows nothing; the add button becomes INVISIBLE rather than GONE, so it
        // keeps its layout space while the preview shows.
        if (!TextUtils.isEmpty(picPath)) {
            pic.setVisibility(View.VISIBLE);
            deletePic.setVisibility(View.VISIBLE);
            addPic.setVisibility(View.INVISIBLE);
            ImageLoader.loadImage(getContext(), picPath, pic);
        }
    }

    /**
     * 显示相机相册选择dialog
     */
    public void showPickDialog() {
        PopUpPickFragment pickFragment = new PopUpPickFragment();
        List<View.OnClickListener> listeners = new ArrayList<>();
        View.OnClickListener cameraListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePicker.openCamera();
            }
        };
        View.OnClickListener galleryListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePicker.openGallery();
            }
        };
        // Camera goes first and gallery second, the order in which the pick fragment receives
        // them.
        listeners.add(cameraListener);
        listeners.add(galleryListener);
        pickFragment.setListeners(listeners);
        pickFragment.show(getFragmentManager(), "dialog");
    }

    @Override
    public void showEmptyContentError() {
        CommonUtils.showToast(getContext(), "正文或图片不能为空");
    }

    @Override
    public void onPublishSuccess() {
        // Dismisses the progress dialog, marks the post as published, then closes the whole
        // editor.
        progressDialog.dismiss();
        CommonUtils.showToast(getContext(), "发布成功");
        published = true;
        dismiss();
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void onPublishFailure() {
        // The editor stays open with its content, so the user can send again.
        progressDialog.dismiss();
        CommonUtils.showToast(getContext(), "发送失败");
    }

    @Override
    public void onResult(CreateContract.CreatePresenter result) {
        // Only validates the presenter passed from its constructor; the reference used for sending
        // is the field assigned in onCreate.
        Preconditions.checkNotNull(result);
    }

    /**
     * 显示退出确认dialog
     */
    public void showExitConfirm() {
        // Shared by back press and the cancel button; confirming discards the draft by dismissing
        // the fragment, while cancelling closes only this dialog.
        BeautifulConfirmDialog dialog = new BeautifulConfirmDialog(getContext());
        dialog.setCancelTxt("取消");
        dialog.setConfirTxt("退出");
        dialog.setMsgVisible(View.GONE);
        dialog.setTitleTxt("退出此次编辑？");
        dialog.setClick(new BeautifulConfirmDialog.ButtonClick() {
            @Override
            public void onPositive() {
                dialog.dismiss();
                VirusCreate.this.dismiss();
            }

            @Override
            public void onNavitive() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static String getFileExtension(Context context, Uri uri) {
        String extension;

        if (uri.getScheme().equals((ContentResolver.SCHEME_CONTENT))) {
            //If scheme is a content
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(context.getContentResolver().getType(uri));
        } else {
            //If scheme is a File
            //This will replace white spaces with %20 and also other special characters.
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());

        }

        return extension;
    }
}
