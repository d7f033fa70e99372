/*
 * Drives the profile screen: it shows the logged-in user's portrait and name and routes taps on
 * its entries to other activities, sending a logged-out user to login for most of them. Login
 * state is read only from the application's userId. updateUserInfo redraws the header and logout
 * row from it and from the inherited preferences. Changing the portrait goes either camera, crop,
 * upload or picker with crop extras, upload. Each path first stores a fresh cache file URI in
 * photoUri, which onActivityResult reads back. Logout goes through a confirmation dialog whose
 * listeners clear the stored user and call updateUserInfo.
 */
package com.renraro.cynanjingmba.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.cynanjingmba.ChangePwdActivity;
import com.renraro.cynanjingmba.CreateActivityActivity;
import com.renraro.cynanjingmba.CreateSupplyActivity;
import com.renraro.cynanjingmba.DataManagerActivity;
import com.renraro.cynanjingmba.DraftActivity;
import com.renraro.cynanjingmba.LoginActivity;
import com.renraro.cynanjingmba.MyActivityActivity;
import com.renraro.cynanjingmba.MyApplication;
import com.renraro.cynanjingmba.MyOrderActivity;
import com.renraro.cynanjingmba.MySupplyActivity;
import com.renraro.cynanjingmba.R;
import com.renraro.cynanjingmba.SuggestActivity;
import com.renraro.cynanjingmba.WelcomePageActivity;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.task.UploadImageTask;
import com.renraro.cynanjingmba.utils.Constants;
import com.renraro.cynanjingmba.utils.Utils;
import com.renraro.cynanjingmba.view.ImageViewClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

public class PersonFragment extends BaseFragment implements OnClickListener {

	/**
	 * Request codes matched in onActivityResult; they only need to differ from each other.
	 */
	private static final int TAKE_PHOTO_REQUEST = 0x000001;
	private static final int PICK_PHOTO_REQUEST = 0x000002;
	private static final int CROP_PHOTO_REQUEST = 0x000003;

	/**
	 * Shown only while a user is logged in; updateUserInfo toggles it.
	 */
	private RelativeLayout logoutLayout;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	private ImageViewClick portraitView;
	private TextView usernameView;

	private View rootView;
	/**
	 * Built on the first portrait tap by a logged-in user. The take, pick and cancel cases dismiss
	 * it without a null check, which works because those views exist only inside it.
	 */
	private PopupWindow imagePopup;

	/**
	 * File URI that the camera, crop or picker writes to; it is replaced before each launch and
	 * read when the result comes back.
	 */
	private Uri photoUri;
	/**
	 * Local path of the image that uploadAvatar sends.
	 */
	private String picturePath;

	public static PersonFragment newInstance() {
		return new PersonFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept as the anchor for showing the photo popup at the bottom of the screen.
		rootView = inflater.inflate(R.layout.person, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up through getView, which returns the root built in onCreateView.
		initViews(getView());
	}

	/**
	 * Registers this fragment as the click listener of every interactive view, prepares portrait
	 * loading, then draws the current user. The loader and options must be set before
	 * updateUserInfo, since loadPortrait skips silently without them.
	 */
	private void initViews(View view) {

		portraitView = (ImageViewClick) view.findViewById(R.id.person_image);
		usernameView = (TextView) view.findViewById(R.id.username);
		ImageView createFirstView = (ImageView) view.findViewById(R.id.user_section_0);
		ImageView createSecondView = (ImageView) view.findViewById(R.id.user_section_1);
		ImageView createThirdView = (ImageView) view.findViewById(R.id.user_section_2);
		RelativeLayout firstView = (RelativeLayout) view.findViewById(R.id.rl_user_item_0);
		RelativeLayout secondView = (RelativeLayout) view.findViewById(R.id.rl_user_item_1);
		RelativeLayout thirdView = (RelativeLayout) view.findViewById(R.id.rl_user_item_2);
		RelativeLayout fourthView = (RelativeLayout) view.findViewById(R.id.rl_user_item_3);
		RelativeLayout fifthView = (RelativeLayout) view.findViewById(R.id.rl_user_item_4);
		RelativeLayout sixthView = (RelativeLayout) view.findViewById(R.id.rl_user_item_5);
		RelativeLayout splashLayout = (RelativeLayout) view.findViewById(R.id.rl_user_splash);
		logoutLayout = (RelativeLayout) view.findViewById(R.id.rl_user_item_6);

		portraitView.setOnClickListener(this);
		usernameView.setOnClickListener(this);
		createFirstView.setOnClickListener(this);
		createSecondView.setOnClickListener(this);
		createThirdView.setOnClickListener(this);
		firstView.setOnClickListener(this);
		secondView.setOnClickListener(this);
		thirdView.setOnClickListener(this);
		fourthView.setOnClickListener(this);
		fifthView.setOnClickListener(this);
		sixthView.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		splashLayout.setOnClickListener(this);

		imageLoader = MyApplication.getInstance().imageLoader;
		// Every placeholder is the default portrait, so an empty URL or a failed load still shows
		// it. RGB_565 stores 2 bytes per pixel instead of 4, and the displayer rounds the corners
		// with radius 180.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.portrait_default).showImageForEmptyUri(R.drawable.portrait_default).showImageOnFail(R.drawable.portrait_default)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(180)).build();

		updateUserInfo();

	}

	/**
	 * Does nothing until initViews has set the loader, the options and the image view.
	 */
	public void loadPortrait(String url) {
		if (imageLoader != null && displayOptions != null && portraitView != null) {
			imageLoader.displayImage(url, portraitView, displayOptions);
		}
	}

	/**
	 * Called from initViews and after logout; any exception is printed and stops the update.
	 */
	public void updateUserInfo() {
		try {
			if (!TextUtils.isEmpty(MyApplication.getInstance().userId)) {
				logoutLayout.setVisibility(View.VISIBLE);
				String imgUrl = preferences.getString("userimage", "");
				String username = preferences.getString("username", "");
				// The stored relative image path is joined to a fixed URL prefix, so this URL is
				// never empty even when no image is stored.
				loadPortrait("http://portal.example" + imgUrl);
				usernameView.setText(username);
			} else {
				logoutLayout.setVisibility(View.GONE);
				// An empty URL makes the loader show the empty-URI placeholder, which is the
				// default portrait.
				loadPortrait("");
				usernameView.setText("您还没登陆，点击登陆>");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// One handler serves both the screen's views and the popup's rows, told apart by view id.
		switch (v.getId()) {
		case R.id.ly_take_photo://拍照
			// Without external storage only a toast is shown and the popup stays open.
			if (!Utils.checkSDcard())
				Toast.makeText(getActivity(), "SD卡不存在", Toast.LENGTH_SHORT).show();
			else {
				String dir = Constants.CACHE_PATH;
				File file = new File(dir);
				// The cache directory is created first so the camera has somewhere to write.
				if (!file.exists())
					file.mkdirs();
				// Each attempt gets a new file name from the current time in milliseconds, e.g.
				// CACHE_PATH/<millis>.jpg.
				photoUri = Uri.parse("file://" + Constants.CACHE_PATH + "/" + System.currentTimeMillis() + ".jpg");
				if (photoUri != null) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					// The camera writes the full photo to photoUri; its result returns as
					// TAKE_PHOTO_REQUEST and is cropped next.
					startActivityForResult(intent, TAKE_PHOTO_REQUEST);
				}
				imagePopup.dismiss();
			}
			break;
		case R.id.ly_pick_photo://选择照片
			// Building the intent also replaces photoUri, which the picker result later reads.
			Intent picIntent = createPickImageIntent();
			startActivityForResult(picIntent, PICK_PHOTO_REQUEST);
			imagePopup.dismiss();
			break;
		case R.id.ly_cancel://取消
			imagePopup.dismiss();
			break;
		case R.id.person_image://个人图片
			// The photo popup is offered only to a logged-in user; otherwise the tap does nothing.
			if (!TextUtils.isEmpty(MyApplication.getInstance().userId)) {
				if (imagePopup == null) {
					View popuView = LayoutInflater.from(getActivity()).inflate(R.layout.change_user_image_popu, null);
					LinearLayout ly_take_photo = (LinearLayout) popuView.findViewById(R.id.ly_take_photo);
					LinearLayout ly_pick_photo = (LinearLayout) popuView.findViewById(R.id.ly_pick_photo);
					LinearLayout ly_cancel = (LinearLayout) popuView.findViewById(R.id.ly_cancel);
					ly_take_photo.setOnClickListener(this);
					ly_pick_photo.setOnClickListener(this);
					ly_cancel.setOnClickListener(this);
					imagePopup = new PopupWindow(popuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					// A background drawable plus outside touchability lets taps outside the popup
					// dismiss it.
					imagePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					imagePopup.setTouchable(true);
					imagePopup.setFocusable(true);
					imagePopup.setOutsideTouchable(true);
					imagePopup.setAnimationStyle(R.style.popuAnim);
				}
				// A second tap on the portrait closes an open popup instead of reopening it.
				if (imagePopup.isShowing()) {
					imagePopup.dismiss();
				} else {
					imagePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
				}

			}
			break;
		case R.id.username:// 用户登录
			// Tapping the name only acts while logged out.
			if (TextUtils.isEmpty(MyApplication.getInstance().userId)) {//跳转到登录界面
				navigateToLogin();
			}
			break;
		// This entry and the ones below through rl_user_item_4 send a logged-out user to login
		// instead of to their screen.
		case R.id.user_section_0://创建活动
			if (TextUtils.isEmpty(MyApplication.getInstance().userId)) {//跳转到登录界面
				navigateToLogin();
			} else {
				startActivity(new Intent(getActivity(), CreateActivityActivity.class));
			}
			break;
		case R.id.user_section_1://创建供应
			if (TextUtils.isEmpty(MyApplication.getInstance().userId)) {//跳转到登录界面
				navigateToLogin();
			} else {
				startActivity(new Intent(getActivity(), CreateSupplyActivity.class));
			}
			break;
		case R.id.user_section_2://草稿箱
			if (TextUtils.isEmpty(MyApplication.getInstance().userId)) {//跳转到登录界面
				navigateToLogin();
			} else {
				startActivity(new Intent(getActivity(), DraftActivity.class));
			}
			break;
		case R.id.rl_user_item_0://我的资料
			if (TextUtils.isEmpty(MyApplication.getInstance().userId)) {//跳转到登录界面
				navigateToLogin();
			} else {
				startActivity(new Intent(getActivity(), DataManagerActivity.class));
			}
			break;
		case R.id.rl_user_item_1://我的供应
			if (TextUtils.isEmpty(MyApplication.getInstance().userId)) {//跳转到登录界面
				navigateToLogin();
			} else {
				startActivity(new Intent(getActivity(), MySupplyActivity.class));
			}
			break;
		case R.id.rl_user_item_2://我的订单
			if (TextUtils.isEmpty(MyApplication.getInstance().userId)) {//跳转到登录界面
				navigateToLogin();
			} else {
				startActivity(new Intent(getActivity(), MyOrderActivity.class));
			}
			break;
		case R.id.rl_user_item_3://我的活动
			if (TextUtils.isEmpty(MyApplication.getInstance().userId)) {//跳转到登录界面
				navigateToLogin();
			} else {
				startActivity(new Intent(getActivity(), MyActivityActivity.class));
			}
			break;
		case R.id.rl_user_item_4://修改密码
			if (TextUtils.isEmpty(MyApplication.getInstance().userId)) {//跳转到登录界面
				navigateToLogin();
			} else {
				startActivity(new Intent(getActivity(), ChangePwdActivity.class));
			}
			break;
		// Suggestions and the welcome page open without any login check.
		case R.id.rl_user_item_5://功能建议
			startActivity(new Intent(getActivity(), SuggestActivity.class));
			break;
		case R.id.rl_user_splash://欢迎页
			Intent intent = new Intent(getActivity(), WelcomePageActivity.class);
			intent.putExtra("isToPerson", true);
			startActivity(intent);
			break;
		case R.id.rl_user_item_6://注销
			// Reachable only while logged in, since the row is hidden otherwise. The positive
			// button runs LogoutClickListener and the negative one changes nothing.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("您确定要注销吗？");
			builder.setPositiveButton("确定", new LogoutClickListener(this));
			builder.setNegativeButton("点错了", new CancelClickListener(this));
			builder.create().show();
			break;
		}

	}

	private void navigateToLogin() {
		startActivity(new Intent(getActivity(), LoginActivity.class));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so a dismissed camera or picker uploads
		// nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CROP_PHOTO_REQUEST:
				// The crop was told to write to photoUri, so the path to upload is resolved from
				// that URI.
				picturePath = Utils.getPicPathFromUri(photoUri, getActivity());
				uploadAvatar();
				break;
			case TAKE_PHOTO_REQUEST:
				// The camera photo is cropped to 200 by 200 in place, since cropImage reads and
				// writes the same URI.
				cropImage(photoUri, 200, 200, CROP_PHOTO_REQUEST);
				break;
			case PICK_PHOTO_REQUEST:
				// A pick result without data is dropped without an upload.
				if (data != null) {
					// The picker was asked to write its cropped output to photoUri, so the path
					// comes from there; a picker that ignores the crop extras only returns the
					// picked image's URI.
					picturePath = photoUri.getPath();
					if (!new File(picturePath).exists() && data.getData() != null) {
						picturePath = Utils.getPicPathFromUri(data.getData(), getActivity());
					}
					uploadAvatar();
				}
				break;
			}
		}
	}

	/**
	 * Sends the user id and picturePath to UploadImageTask, which gets the activity and this
	 * fragment. Any exception while setting it up is printed and nothing is sent.
	 */
	private void uploadAvatar() {
		try {
			RequestParams params = new RequestParams();
			params.put("userid", MyApplication.getInstance().userId);
			params.put("image", picturePath);
			new UploadImageTask(getActivity(), this).execute(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the system crop action for a square crop of width by height, written back to the input
	 * URI rather than returned as bitmap data. The result arrives under the given request code.
	 */
	private void cropImage(Uri data, int width, int height, int type) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, data);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, type);
	}

	/**
	 * Creates the cache directory, points photoUri at a fresh file and adds the same 200 by 200
	 * square-crop extras as cropImage, so a picker that honours them writes its crop there. Unlike
	 * cropImage, it leaves face detection enabled.
	 */
	public Intent createPickImageIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		String dir = Constants.CACHE_PATH;
		File file = new File(dir);
		if (!file.exists())
			file.mkdirs();
		photoUri = Uri.parse("file://" + Constants.CACHE_PATH + "/" + System.currentTimeMillis() + ".jpg");
		if (photoUri != null) {
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", false);
		}
		return intent;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
