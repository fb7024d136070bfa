/*
 * Runs a full-screen dialog for composing and publishing a card, either as a grid of images with
 * its own text field (mode 0) or as one video or image preview with a description (any other
 * mode). Callers set mode, media source, file path, selected URIs and topic before the fragment is
 * created, because onCreate and onCreateView read them. New media comes back through
 * onActivityResult from the camera activity or the Matisse picker, which switches mode and updates
 * filePath or selectedUris. Save passes local paths and text to CardCreatePresenter, which reports
 * back through the CardCreateView callbacks for progress, success, failure and share images.
 * Debounced text watchers colour #-delimited tags and open a tag search, and the share toggles
 * persist in PoemPreferences and fill shareList.
 */
package com.midevo.paperplane.card_create;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.Subscriber;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.customview.BeautifulConfirmDialog;
import com.midevo.paperplane.customview.OutPutImage;
import com.midevo.paperplane.event.CreateSync;
import com.midevo.paperplane.network.model.CardVirus;
import com.midevo.paperplane.network.model.Virus;
import com.midevo.paperplane.pop_media.ImagePopActivity;
import com.midevo.paperplane.pop_media.MultiImagePopActivity;
import com.midevo.paperplane.pop_media.VideoPopActivity;
import com.midevo.paperplane.tag_search.TagSearchFragment;
import com.midevo.paperplane.utils.drag.DragItemCallback;
import com.midevo.paperplane.utils.drag.DragStartListener;
import com.midevo.paperplane.utils.qrcode.QrCodeGenerator;
import com.midevo.paperplane.utils.ViewHelper;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.ImageLoader;
import com.midevo.paperplane.utils.PoemPreferences;
import com.midevo.paperplane.utils.RxBus;
import com.midevo.paperplane.utils.TrackingUtils;
import com.midevo.paperplane.utils.ToastUtils;
import com.midevo.paperplane.utils.MaxCountFilter;
import com.midevo.paperplane.widget.PopUpPickFragment;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;

public class VideoVirusCreate extends DialogFragment implements CardCreateContract.CardCreateView, DragStartListener {
	private static final String TAG = "VideoVirusCreate";
	/**
	 * Request codes let onActivityResult tell picker results from camera results.
	 */
	private static final int REQUEST_PICK_MEDIA = 23;
	private static final int REQUEST_CAMERA=24;

	@BindView(R.id.cancelTextView)
	TextView cancelTextView;
	@BindView(R.id.saveTextView)
	TextView saveTextView;
	@BindView(R.id.pic)
	ImageView pic;
	@BindView(R.id.desc)
	EditText desc;
	@BindView(R.id.scrollView)
	ScrollView scrollView;
	@BindView(R.id.wechat)
	ImageView wechat;
	@BindView(R.id.sina)
	ImageView sina;
	@BindView(R.id.root)
	LinearLayout root;
	@BindView(R.id.card)
	CardView card;
	@BindView(R.id.card_wrap)
	RelativeLayout cardWrap;
	@BindView(R.id.play)
	ImageView play;
	@BindView(R.id.deletePic)
	ImageView deletePic;
	@BindView(R.id.circle)
	ImageView circle;
	@BindView(R.id.multi_list)
	RecyclerView multiList;
	@BindView(R.id.multi)
	ScrollView multi;
	@BindView(R.id.multi_text)
	EditText multiText;
	/**
	 * Set to true only in onPublishSuccess.
	 */
	private boolean published=false;//是否已经发布过虚拟卡片
	/**
	 * 0 selects the image grid with multiText; any other value selects the single preview with
	 * desc. It is read in onCreate, onCreateView and on save, and onActivityResult rewrites it
	 * when new media arrives.
	 */
	private int mode;
	/**
	 * Local path of the single media item shown in pic when mode is not 0; it is also what the
	 * preview activities receive.
	 */
	private String filePath;
	private CardCreatePresenter presenter;
	private ProgressDialog progressDialog;
	private String mediaSource;
	private ViewHelper viewHelper;
	/**
	 * highlightTags sets one of these flags just before it calls setText, so the watcher skips the
	 * emission caused by its own rewrite; that next emission clears the flag again.
	 */
	private boolean skipDescWatch=false;
	private boolean skipMultiTextWatch=false;
	/**
	 * Share target keys, filled by restoreSyncState and toggled by onSyncClick; a non-empty list
	 * makes generateShareImage build and post a share bitmap.
	 */
	private List<String> shareList=new ArrayList<>();
	private List<Point> points=new ArrayList<>();
	private String topic;
	private MultiPicAdapter multiPicAdapter;
	private ItemTouchHelper itemTouchHelper;
	/**
	 * Number of '#' characters counted on the last watcher pass. Both editors share this one
	 * counter, and a rise in the count is what opens the tag search.
	 */
	private int tagCount=0;
	/**
	 * Makes the tag tracking event fire at most once per fragment instance.
	 */
	private boolean firstTagHint=true;

	public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

    public void setFilePath(String filePath) {
        this.filePath=filePath;
    }

	public void setSelectedUris(ArrayList<Uri> selectedUris) {
		this.selectedUris = selectedUris;
	}

	private int selectionMode=0;//是否选择了多张图片
	/**
	 * Grid images in display order. MultiPicAdapter is given this same list object, so additions
	 * here appear after notifyDataSetChanged, and openMultiPreview and save read it in the same
	 * order.
	 */
	private ArrayList<Uri> selectedUris=new ArrayList<>();
	private boolean fromCapture=true;

	/**
	 * The presenter type is fixed from mode here, so setMode and setMediaSource must be called
	 * before the fragment is added. The progress dialog runs from 0 to 100 until setProgressMax
	 * changes it; the null formats hide the numeric and percent labels.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogTheme);
		presenter=new CardCreatePresenter(this);
		if(mode==0){
			presenter.setType("img");
		}else{
			presenter.setType("video");
			presenter.setSource(mediaSource);
		}
		progressDialog=new ProgressDialog(getContext());
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在上传...");
		progressDialog.setMax(100);
		progressDialog.setProgressNumberFormat(null);
		progressDialog.setProgressPercentFormat(null);
	}

	/**
	 * The "keep" extra is sent only on a reshoot; the result returns under REQUEST_CAMERA.
	 */
	private void openCamera(boolean fromCamera) {
		Intent intent=new Intent(getContext(),CamActivity.class);
		if(fromCamera){
			intent.putExtra("keep",true);
		}
		startActivityForResult(intent, REQUEST_CAMERA);
	}


	/**
	 * Allows up to 9 items of any MIME type. Unlike the album option in showPickDialog, this does
	 * not reduce the limit by the images already selected.
	 */
	private void openMediaPicker() {
		Matisse.from(this)
				.choose(MimeType.allOf())
				.countable(true)
				.maxSelectable(9)
				.spanCount(4)
				.addFilter(new MaxCountFilter(20))
				.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				.thumbnailScale(0.85F)
				.imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
				.forResult(REQUEST_PICK_MEDIA);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Back presses go through confirmExit, so the dialog cannot close without the user
		// confirming.
		Dialog dialog=new Dialog(getActivity(),getTheme()){
			@Override
			public void onBackPressed() {
				confirmExit();
			}
		};
		dialog.getWindow().setWindowAnimations(R.style.FadeOut);
		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Resize mode shrinks the window so the editors stay above the soft keyboard.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		View view=inflater.inflate(R.layout.fragment_video_create,null);
		ButterKnife.bind(this,view);
		// This must run after ButterKnife.bind, because it sets images on the bound sync icons.
		restoreSyncState();
		bindTagWatchers();
		final Point point= ToastUtils.getScreenSize(getContext());
		// Posting waits for layout so that scrollView has a real height. On a 1080 px wide screen,
		// pic becomes 810 px tall and the play icon's top margin becomes 810*0.5-60 = 345 px.
		// cardWrap gets the scroll height minus tag_right twice.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				pic.getLayoutParams().height= (int) (point.x*0.75F);
				cardWrap.getLayoutParams().height=scrollView.getHeight()-getContext().getResources().getDimensionPixelOffset(R.dimen.tag_right)-getContext().getResources().getDimensionPixelOffset(R.dimen.tag_right);
				RelativeLayout.LayoutParams playParams= (RelativeLayout.LayoutParams) play.getLayoutParams();
				playParams.topMargin= (int) (pic.getLayoutParams().height*0.5F)-60;
			}
		});
		// When mode is not 0, filePath must already be set, because it is loaded straight into
		// pic.
		if(mode==0){
		   multi.setVisibility(View.VISIBLE);
		}else {
			ImageLoader.load(getContext(), Uri.fromFile(new File(filePath)),pic);
			deletePic.setVisibility(View.VISIBLE);
			play.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Each editor gets a subscription that waits for a 600 ms pause in typing on the main thread,
	 * so highlighting and the tag search happen after the user stops typing, not on every key.
	 * Errors are swallowed by the empty onError.
	 */
	private void bindTagWatchers() {
		RxTextView.textChanges(desc).debounce(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(Object o) {
				CharSequence s= (CharSequence) o;
				// The tag search opens only when the '#' count grows. For example, typing a third
				// '#' after "#a#" moves the count from 2 to 3 and opens it, while deleting a '#'
				// just lowers tagCount.
				if(!skipDescWatch&&s.length()>0){
					if(firstTagHint){
						TrackingUtils.track(getContext(),"PP-S143正文中输入#号",null);
						firstTagHint=false;
					}
					int count=highlightTags(s.toString(),desc);
					if(count>tagCount){
						showTagSearch(desc);
					}
					tagCount=count;
				}else{
					// Resetting on empty text makes the next '#' count as a rise from 0.
					if(s.length()==0){
						tagCount=0;
					}
					skipDescWatch=false;
				}
			}


		});
		// A prefilled topic adds two '#', and setting tagCount to 2 keeps that prefill from
		// opening the tag search on its first emission.
		if(!TextUtils.isEmpty(topic)){
			desc.setText("#"+topic+"#");
			multiText.setText("#"+topic+"#");
			tagCount=2;
		}
		// Same logic as for desc, with its own skip flag but the shared tagCount.
		RxTextView.textChanges(multiText).debounce(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(Object o) {
				CharSequence s= (CharSequence) o;
				if(!skipMultiTextWatch&&s.length()>0){
					if(firstTagHint){
						TrackingUtils.track(getContext(),"PP-S143正文中输入#号",null);
						firstTagHint=false;
					}
					int count=highlightTags(s.toString(),multiText);
					if(count>tagCount){
						showTagSearch(multiText);
					}
					tagCount=count;
				}else{
					if(s.length()==0){
						tagCount=0;
					}
					skipMultiTextWatch=false;
				}
			}


		});
	}

	/**
	 * The chosen tag plus "# " is inserted at the cursor. It is appended instead when the cursor
	 * is at the end or unset (-1). The '#' the user typed opens the tag and the inserted '#'
	 * closes it. tagCount is raised first, so the watcher's next count matches it and the search
	 * does not reopen. The keyboard is requested again after 500 ms.
	 */
	private void showTagSearch(final EditText editText) {
		TagSearchFragment tagSearchFragment=new TagSearchFragment();
		tagSearchFragment.setSearchType(1);
		tagSearchFragment.setListener(new TagSearchFragment.OnTagSelectedListener() {
			@Override
			public void onTagSelected(String tagText) {
				String addTag=tagText+"# ";
				int cursor=editText.getSelectionStart();
				Editable rawText = editText.getEditableText();
				tagCount++;
                if(cursor >= 0 && cursor < rawText.length()){
					rawText.insert(cursor, addTag);
				}else{
					rawText.append(addTag);
				}
				editText.postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager imm= (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
					}
				}, 500);

			}
		});
		tagSearchFragment.show(getChildFragmentManager(),"dialog");
	}

	//给成对的#之间的话题着色，返回#的个数
	private int highlightTags(String s,EditText tagText) {
		SpannableStringBuilder style=new SpannableStringBuilder(s);
		Pattern p = Pattern.compile("([#])");
		Matcher m = p.matcher(s);
		int i=-1;
		boolean highLight = false;
		boolean foundTag=false;
		int tagNum=0;
		while (m.find()) {
			int start = m.start();
			int end = m.end();
			tagNum++;
			if(i!=-1){
				// Adjacent marks ("##") never pair: for '#' at 0 and 1, start-i is 1, so the
				// second mark just becomes the new opener.
				if(!highLight&&start-i>1){
					style.setSpan(new ForegroundColorSpan(Color.parseColor("#4d87af")),i,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					foundTag=true;
					i=end;
					highLight=true;
					continue;
				}
			}
			i=start;
			highLight=false;
		}
		// The text is rewritten only when at least one span was added. The skip flag absorbs the
		// watcher emission from setText, and the saved selection end is restored because setText
		// moves the cursor. The text length is unchanged, so the old position is still valid.
		if(foundTag){
			switch (tagText.getId()) {
				case R.id.desc:
					skipDescWatch=true;
					break;
				case R.id.multi_text:
					skipMultiTextWatch=true;
					break;
			}
			int selectionEnd=tagText.getSelectionEnd();
			tagText.setText(style);
			tagText.setSelection(selectionEnd);
		}
		return tagNum;
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Posting waits for cardWrap to have a width. With a width of 1000 and the two gaps
		// summing to 40, each grid cell is 960/3 = 320 px. multiPicAdapter and itemTouchHelper
		// exist only once this runnable has run.
		cardWrap.post(new Runnable() {
			@Override
			public void run() {
				final int reservedWidth=cardWrap.getWidth()-getContext().getResources().getDimensionPixelOffset(R.dimen.classify_bottom_gap)-getContext().getResources().getDimensionPixelOffset(R.dimen.tag_left);
				// The fragment is passed as the drag listener, so drags started by the adapter go
				// through onStartDrag to itemTouchHelper.
				multiPicAdapter= new MultiPicAdapter(getContext(),selectedUris,VideoVirusCreate.this,VideoVirusCreate.this, reservedWidth / 3);
				multiList.setLayoutManager(new GridLayoutManager(getContext(), 3));
				multiList.setAdapter(multiPicAdapter);
				DragItemCallback callback=new DragItemCallback(multiPicAdapter);
				itemTouchHelper = new ItemTouchHelper(callback);
				itemTouchHelper.attachToRecyclerView(multiList);
				multiList.addItemDecoration(new RecyclerView.ItemDecoration() {
					private int offset = getContext().getResources().getDimensionPixelOffset(R.dimen.classify_left_gap);
					private int spanCount = 3;
					@Override
					public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
						int position = parent.getChildAdapterPosition(view);
						int column = position % spanCount;
						outRect.left = offset * column / spanCount;
						outRect.right = offset - offset * (column + 1) / spanCount;

						if (position >= spanCount) {
							outRect.top = offset;
						}
					}

				});
			}
		});
	}

	@OnClick({R.id.cancelTextView, R.id.saveTextView, R.id.pic, R.id.deletePic})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.cancelTextView:
				confirmExit();
				break;
			case R.id.saveTextView:
				// Publishing needs either a single file path or at least one grid image.
				if(TextUtils.isEmpty(filePath)&&selectedUris.size()==0){
					CommonUtils.showToast(getContext(),"还没有选择图片或视频");
				}else {
					TrackingUtils.track(getContext(),"PP-S010点击“发送”",null);
					if(!TextUtils.isEmpty(topic)){
						saveTextView.setEnabled(false);
						presenter.setTopic(topic);
					}
					// The keyboard is hidden before the upload starts.
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getDialog().getWindow().getDecorView().getWindowToken(), 0);
					// In mode 0, one image goes through single publish with type "img" and several
					// go through publishImages. Each URI is turned into a file path, and the grid
					// text comes from multiText. Other modes publish filePath with the desc text.
					if(mode==0){
						if(selectedUris.size()==1){
							presenter.setType("img");
							presenter.publish(ToastUtils.getPath(getContext(),selectedUris.get(0)), multiText.getText().toString());
						}else{
							List<String> files=new ArrayList<String>();
							for (Uri uri:selectedUris){
								files.add(ToastUtils.getPath(getContext(),uri));
							}
							presenter.publishImages(files,multiText.getText().toString());
						}
					}
					else{
						presenter.publish(filePath,desc.getText().toString());
					}
				}
				break;
			case R.id.pic:
				// The preview activity is chosen from the presenter type, so a type other than
				// "video" or "img" opens nothing.
				if(pic.getVisibility()==View.VISIBLE){
					if(presenter.getType().equals("video")){
						Intent intent=new Intent(getContext(),VideoPopActivity.class);
						intent.putExtra("video_url",filePath);
						getContext().startActivity(intent);
					}else if(presenter.getType().equals("img")){
						Intent intent=new Intent(getContext(),ImagePopActivity.class);
						intent.putExtra("image_url",filePath);
						intent.putExtra("no_download",true);
						startActivity(intent);
					}
				}
				break;
			case R.id.deletePic:
				// mediaSource must already be set, either by setMediaSource or by an earlier
				// result. Camera media asks before reshooting; any other source reopens the
				// picker.
				if(mediaSource.equals("camera")){
					final BeautifulConfirmDialog confirmDialog=new BeautifulConfirmDialog(getContext());
					confirmDialog.setCancelTxt("取消");
					confirmDialog.setMsgVisible(View.GONE);
					confirmDialog.setTitleTxt("要重新拍摄吗？\n当前的内容将不被保存");
					confirmDialog.setConfirTxt("重拍");
					confirmDialog.setClick(new BeautifulConfirmDialog.ButtonClick() {
						@Override
						public void onPositive() {
							openCamera(true);
							confirmDialog.dismiss();
						}

						@Override
						public void onNavitive() {
							confirmDialog.dismiss();
						}
					});
					confirmDialog.show();
				}else {
					openMediaPicker();

				}
				break;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Copies text from the editor currently shown into the other one, so the typed text
        // survives if this result switches between grid and single-preview layouts.
        if(multi.getVisibility()==View.VISIBLE){
            if(!TextUtils.isEmpty(multiText.getText())){
                desc.setText(multiText.getText());
            }
        }else if(!TextUtils.isEmpty(desc.getText())){
            multiText.setText(desc.getText());
        }
		if(requestCode==REQUEST_PICK_MEDIA&&resultCode==Activity.RESULT_OK){
			mediaSource="album";
			fromCapture=false;
			// A "mode" extra means images were picked. They are appended, so earlier picks stay,
			// and the fragment switches to the grid (mode 0). Otherwise a single URI replaces
			// filePath and the fragment switches to mode 1, with the presenter type taken from the
			// "type" extra.
			if(data.hasExtra("mode")){
				selectionMode=1;
				mode=0;
				selectedUris.addAll(data.getParcelableArrayListExtra("extra_result_selection"));
				multi.setVisibility(View.VISIBLE);
				multiPicAdapter.notifyDataSetChanged();
			}else{
				mode=1;
				filePath=null;
				multi.setVisibility(View.GONE);
				Uri uri= data.getExtras().getParcelable("uri");
				ImageLoader.load(getContext(),uri,pic);
				filePath=ToastUtils.getPath(getContext(),uri);
				deletePic.setVisibility(View.VISIBLE);
				presenter.setType(data.getStringExtra("type"));
				presenter.setSource("album");
				if(data.getStringExtra("type").equals("video")){
					play.setVisibility(View.VISIBLE);
				}else {
					play.setVisibility(View.GONE);
				}
			}
		}
		// If the picker is cancelled while grid images exist, the grid stays visible.
		if(requestCode==REQUEST_PICK_MEDIA&&resultCode==Activity.RESULT_CANCELED&&selectedUris.size()!=0){
			multi.setVisibility(View.VISIBLE);
		}
		if(requestCode==REQUEST_CAMERA&&resultCode== Activity.RESULT_OK){
			// Only response code 900 is handled; any other code leaves the state unchanged. A
			// video replaces the single preview, and a photo is appended to the grid as a file
			// URI.
			switch (data.getIntExtra("response_code_arg",0)) {
				case 900:
					mediaSource="camera";
					filePath=null;
					fromCapture=false;
					filePath=data.getStringExtra("file_path_arg");
					if(data.getStringExtra("type").equals("video")){
						multi.setVisibility(View.GONE);
						mode=1;
						ImageLoader.load(getContext(), Uri.fromFile(new File(filePath)),pic);
						deletePic.setVisibility(View.VISIBLE);
						presenter.setType(data.getStringExtra("type"));
						presenter.setSource("camera");
						play.setVisibility(View.VISIBLE);
					}else{
						mode=0;
						selectionMode=1;
						multi.setVisibility(View.VISIBLE);
						selectedUris.add(Uri.fromFile(new File(filePath)));
						multiPicAdapter.notifyDataSetChanged();
					}
					break;
			}
		}
	}


	@Override
	public void showPickDialog() {
		// The camera listener is added first and the album listener second.
		PopUpPickFragment pickFragment=new PopUpPickFragment();
		List<View.OnClickListener> listeners=new ArrayList<>();
		View.OnClickListener cameraListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getContext(),CamActivity.class);
				// Once images are selected, the camera is asked not to record video, and the album
				// is limited to images and to 9 minus the current count. With 4 images selected, 5
				// more may be picked.
				if(selectedUris.size()>0){
					intent.putExtra("novideo",true);
				}
				startActivityForResult(intent, REQUEST_CAMERA);
			}
		};
		View.OnClickListener albumListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Matisse.from(VideoVirusCreate.this)
						.choose(MimeType.allOf())
						.countable(true)
						.imagesOnly(selectedUris.size()!=0)
						.maxSelectable(9-selectedUris.size())
						.spanCount(4)
						.addFilter(new MaxCountFilter(20))
						.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
						.thumbnailScale(0.85F)
						.imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
						.forResult(REQUEST_PICK_MEDIA);
			}
		};
		listeners.add(cameraListener);
		listeners.add(albumListener);
		pickFragment.setListeners(listeners);
		pickFragment.show(getFragmentManager(),"dialog");

	}

	@Override
	public void onPreviewHidden() {

	}


	@Override
	public void showEmptyError() {
		CommonUtils.showToast(getContext(),"正文或视频不能为空");
	}

	/**
	 * Save is re-enabled, and root slides up by its own height over one second. setFillAfter keeps
	 * it off screen, and the dialog closes one second after the animation ends.
	 * dismissAllowingStateLoss lets that delayed close run even if state has been saved.
	 */
	@Override
	public void onPublishSuccess() {
		saveTextView.setEnabled(true);
		progressDialog.dismiss();
		CommonUtils.showToast(getContext(),"发布成功");
		published=true;
		TranslateAnimation translateAnimation=new TranslateAnimation(0, 0, 0, -root.getHeight());
		translateAnimation.setDuration(1000);
		translateAnimation.setFillAfter(true);
		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				card.postDelayed(new Runnable() {
					@Override
					public void run() {
						VideoVirusCreate.this.dismissAllowingStateLoss();
					}
				},1000);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		root.startAnimation(translateAnimation);
	}

	@Override
	public void showProgress() {
		progressDialog.show();

	}

	@Override
	public void onPublishFailed() {
		// Both failure paths re-enable save and close the progress dialog so the user can retry.
		saveTextView.setEnabled(true);
		progressDialog.dismiss();
		CommonUtils.showToast(getContext(),"发送失败");
	}

	@Override
	public void onPublishError(String error) {
		saveTextView.setEnabled(true);
		progressDialog.dismiss();
		CommonUtils.showToast(getContext(),error);
	}

	@Override
	public void updateProgress(int progress) {
		if(progressDialog !=null){
			progressDialog.setProgress(progress);
		}
	}

	@Override
	public void generateShareImage(final Virus virus) {
		// A share image is built only when at least one target is selected. The spread percent is
		// forced to 100 before rendering. When the bitmap is ready, it is posted on RxBus with the
		// card id and the shareList object itself.
		if(shareList.size()!=0){
			final OutPutImage outPutImage=new OutPutImage(getContext());
			final CardVirus cardVirus=new CardVirus();
			virus.setSpreadPercent(100);
			cardVirus.setVirus(virus);
			cardVirus.setUserinfo(MyApplication.getInstance().getUserInfo());
			outPutImage.setContent(cardVirus, new OutPutImage.CallBack() {
				@Override
				public void picOk() {
					Bitmap bitmap=outPutImage.getBitmap();
					CreateSync createSync=new CreateSync();
					createSync.setVid(virus.getVid());
					createSync.setBitmap(bitmap);
					createSync.setShareList(shareList);
					RxBus.getInstance().post(createSync);
				}
			});
		}
	}

	@Override
	public void onQrCodeCreated(String ticket) {
		// The share link combines the current user's id and the ticket. A 200x200 QR code is
		// generated from it, and the link is then passed to onShareLinkReady.
		final String url="https://share.cardapp.example/suriv/share/" +MyApplication.getInstance().getUserInfo().getUser_id()+"/"+ticket;
		new QrCodeGenerator.Builder().width(200).height(200).build().generate(url);
		onShareLinkReady(url);
	}

	@Override
	public void onShareLinkReady(String url) {

	}

	@Override
	public void openMultiPreview(int position) {
		Intent intent=new Intent(getContext(), MultiImagePopActivity.class);
		ArrayList<String> selectedStr=new ArrayList<>();
		for (Uri uri:selectedUris){
			selectedStr.add(ToastUtils.getPath(getContext(),uri));
		}
		intent.putStringArrayListExtra("urls",selectedStr);
		intent.putExtra("position",position);
		intent.putExtra("no_download",true);
		startActivity(intent);
	}

	@Override
	public void setProgressMax(int max) {
		progressDialog.setMax(max);
	}

	@Override
	public void incrementProgress(int step) {
		int progress=progressDialog.getProgress();
		progressDialog.setProgress(progress+step);
	}


	/**
	 * Measures the view at its exact current width with an unspecified height, so the bitmap holds
	 * the full content height even beyond the screen. It then lays the view out and draws it onto
	 * the canvas.
	 */
	private Bitmap captureView(View v) {

		//需要绘制一次，否则内容为空
		v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
				v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.draw(c);
		return bitmap;
	}

	@Override
	public void onDataLoaded(CardCreateContract.CardCreateItem cardCreateItem) {
		// Only checks for null; a null item throws NullPointerException.
		com.google.common.base.Preconditions.checkNotNull(cardCreateItem);
	}


	/**
	 * Both the cancel button and the back key lead here; confirming closes the prompt and then the
	 * fragment.
	 */
	public void confirmExit() {
		final BeautifulConfirmDialog confirmDialog=new BeautifulConfirmDialog(getContext());
		confirmDialog.setCancelTxt("取消");
		confirmDialog.setMsgVisible(View.GONE);
		confirmDialog.setTitleTxt("退出编辑，内容将不被保存");
		confirmDialog.setConfirTxt("退出");
		confirmDialog.setClick(new BeautifulConfirmDialog.ButtonClick() {
			@Override
			public void onPositive() {
				confirmDialog.dismiss();
				dismissAllowingStateLoss();
			}

			@Override
			public void onNavitive() {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.show();
	}

	/**
	 * Content URIs are resolved through their MIME type, and other URIs through the file name in
	 * their path. The result is null when no extension is known.
	 */
	public static String getFileExtension(Context context,Uri uri) {
		String extension;
		if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			extension = mime.getExtensionFromMimeType(context.getContentResolver().getType(uri));

		} else {
			extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
		}
		return extension;
	}


	@OnClick({R.id.wechat, R.id.circle, R.id.sina})
	public void onSyncClick(View view) {
		switch (view.getId()) {
			case R.id.wechat:
				if(isSynced("wechat")){
					shareList.remove("wechat");
					wechat.setImageResource(R.drawable.sync_wechat);
					PoemPreferences.saveInt(getContext(),"sync_wechat",-1);
				}else {
					if(isSynced("circle")){
						return ;
					}
					shareList.add("wechat");
					wechat.setImageResource(R.drawable.sync_wechat_active);
					PoemPreferences.saveInt(getContext(),"sync_wechat",0);
				}
				break;
			case R.id.circle:
				if(isSynced("circle")){
					shareList.remove("circle");
					circle.setImageResource(R.drawable.sync_circle);
					PoemPreferences.saveInt(getContext(),"sync_circle",-1);
				}else{
					if(isSynced("wechat")){
						return ;
					}
					shareList.add("circle");
					circle.setImageResource(R.drawable.sync_circle_active);
					PoemPreferences.saveInt(getContext(),"sync_circle",0);
				}
				break;
			case R.id.sina:
				if(isSynced("sina")){
					shareList.remove("sina");
					sina.setImageResource(R.drawable.sync_sina);
					PoemPreferences.saveInt(getContext(),"sync_sina",-1);
				}else{
					shareList.add("sina");
					sina.setImageResource(R.drawable.sync_sina_active);
					PoemPreferences.saveInt(getContext(),"sync_sina",0);
				}
				break;
		}
	}

	/**
	 * Any stored value other than -1 counts as on, and each such target is appended to shareList.
	 */
	private void restoreSyncState() {
		if(PoemPreferences.getInt(getContext(),"sync_wechat")!=-1){
			shareList.add("wechat");
			wechat.setImageResource(R.drawable.sync_wechat_active);
		}
		if(PoemPreferences.getInt(getContext(),"sync_sina")!=-1){
			shareList.add("sina");
			sina.setImageResource(R.drawable.sync_sina_active);
		}
		if(PoemPreferences.getInt(getContext(),"sync_circle")!=-1){
			shareList.add("circle");
			circle.setImageResource(R.drawable.sync_circle_active);
		}
	}

	/**
	 * Linear search by string equality over shareList.
	 */
	public boolean isSynced(String shareTo){
		for (String share:shareList){
			if(share.equals(shareTo)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Must be called before the fragment is created, since onCreate and onCreateView read mode.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);

    }
}
