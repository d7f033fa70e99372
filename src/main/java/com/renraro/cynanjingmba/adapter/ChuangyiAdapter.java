/*
 * Shows Chuangyi items as rows with a title, a thumbnail and an action button, and opens their
 * files. Thumbnails load through the shared ImageLoader and fade in only the first time a URL
 * completes in the process. The button's ChuangyiClickListener calls openFile, which opens a copy
 * already in the download folder, or checks the network and storage and starts a DownloadThread.
 * downloadFile streams a URL into a temporary ".mba" file, renames it, and posts what=1 at the
 * start and what=2 at the end to handler. DownloadHandler turns those messages into a progress
 * dialog and opens the PDF, sharing showProgress and progressDialog with this class.
 */
package com.renraro.cynanjingmba.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.cynanjingmba.MyApplication;
import com.renraro.cynanjingmba.R;
import com.renraro.cynanjingmba.model.Chuangyi;
import com.renraro.cynanjingmba.utils.Constants;
import com.renraro.cynanjingmba.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ChuangyiAdapter extends BaseItemAdapter {

	private LayoutInflater inflater = null;
	private ImageLoadingListener imageLoadingListener;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	/**
	 * Set by ChuangyiClickListener before it calls openFile; DownloadHandler touches the dialog
	 * only while this is true.
	 */
	boolean showProgress;
	/**
	 * Created lazily by DownloadHandler on the first start message, then reused.
	 */
	ProgressDialog progressDialog;

	/**
	 * Static, so it is shared by every adapter instance; the list is wrapped for synchronized
	 * access and only grows, holding each URL that has faded in.
	 */
	static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());
	
	public ChuangyiAdapter(Context context) {
		this.imageLoadingListener = new FadeInImageListener();
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.imageLoader = MyApplication.getInstance().imageLoader;
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.originallist_default)
        .showImageForEmptyUri(R.drawable.originallist_default)
        .showImageOnFail(R.drawable.originallist_default)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
.resetViewBeforeLoading(true)
        .build();
	}

	@Override
	public void addItems(List<Object> itemList, boolean isInsertHead) {
		// Unlike the base version, there is no null or empty check, so a null list throws
		// NullPointerException.
		this.items.addAll(itemList);
		if (isInsertHead) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		this.items.clear();
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.chuangyi, parent, false);
			holder = new ViewHolder();
			holder.scanButton = (Button)convertView.findViewById(R.id.scan);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.ac_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any exception, such as an item that is not a Chuangyi, is printed and the row is
		// returned with whatever the recycled view held.
		try {
			final Chuangyi item = (Chuangyi) items.get(position);
			holder.titleView.setText(item.getTitle());
			
			// An absolute http URL, or no image at all, is used as is. Any other value is treated
			// as a path on the media host.
			if (TextUtils.isEmpty(item.getImage()) || item.getImage().startsWith("http://")) {
				imageLoader.displayImage(item.getImage(), holder.imageView, displayOptions,
						imageLoadingListener);
			} else {
				imageLoader.displayImage("http://media.example" + item.getImage(), holder.imageView,
						displayOptions, imageLoadingListener);
			}
			
			// Only category ids "25" and "26" set a label; any other id keeps the text from the
			// layout or the recycled view.
			if ("25".equals(item.getCatid())) {
				holder.scanButton.setText("预览");
			} else if ("26".equals(item.getCatid())) {
				holder.scanButton.setText("播放");
			}
			// A new listener is set on each bind, so the button of a recycled row acts on its
			// current item.
			holder.scanButton.setOnClickListener(new ChuangyiClickListener(ChuangyiAdapter.this, item));
			return convertView;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	private class FadeInImageListener extends SimpleImageLoadingListener {

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					// contains on the linked list scans every URL seen so far.
					boolean firstDisplay = !loadedUrls.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 500);
						loadedUrls.add(imageUri);
					}
				}
			}
	}
	
	static class ViewHolder {
		ImageView imageView;
		Button scanButton;
		TextView titleView;
	}
	
	/**
	 * Looks for an exact name match in the download folder; a null listing, such as a missing
	 * folder, counts as not downloaded.
	 */
	private boolean isFileDownloaded(String filename) {
		boolean downloaded = false;
		File downloadDir = new File(Constants.DOWNLOADPATH);
		File[] downloadedFiles = downloadDir.listFiles();

		if (downloadedFiles != null) {
			for (File file : downloadedFiles) {
				if (file.getName().equals(filename)) {
					downloaded = true;
					break;
				}
			}
		}
		return downloaded;
	}
	
	/**
	 * Builds a file Uri and asks the system for any activity that views application/pdf.
	 */
	void openPdf(Context context, String filepath) {
		File file = new File(filepath);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		context.startActivity(intent);
	}

	void openFile(String downloadurl, boolean isPDF) {
			if (!TextUtils.isEmpty(downloadurl)) {
				// The file name is the text after the last slash: ".../docs/a.pdf" gives "a.pdf";
				// with no slash, lastIndexOf returns -1 and the whole string is kept.
				final String filename = downloadurl.substring(downloadurl
						.lastIndexOf("/") + 1);

				String url = downloadurl;
				// For a cached copy, a PDF opens directly and url is cleared, while other types
				// switch url to the local file URI.
				if (isFileDownloaded(filename)) {
					if (isPDF) {
						url = "";
						openPdf(context, Constants.DOWNLOADPATH + filename);
					} else {
						url = "file://" + Constants.DOWNLOADPATH + filename;
					}
				} else {

					// Without a network, a toast is shown and the method returns before any
					// download or viewing intent.
					if (!Utils.checkNetWorkStatus(context)) {
						Toast.makeText(context, "网络没有连接！", Toast.LENGTH_LONG).show();
						return;
					}

					// 判断是否有外置sdcard
					if (Utils.checkSDcard()) {
						url = downloadurl;

						try {
							// The space check only warns; the download starts either way, and a
							// StatFs failure is printed and ignored.
							StatFs sf = new StatFs(Constants.SDCARD);
							long blockSize = sf.getBlockSize();
							long availCount = sf.getAvailableBlocks();
							// 剩余空间不足10M时提示
							if (blockSize * availCount < 1024 * 1024 * 10) {
								Toast.makeText(context, "SD卡空间剩余不多了！",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The download runs on its own thread and is given this adapter, the URL
						// and the bare file name.
						DownloadThread downloadThread = new DownloadThread(this, url, filename);
						downloadThread.start();
					}
				}

				// Non-PDF files open at once with a MIME type taken from the URL's extension; for
				// a file not yet cached, this is still the remote URL.
				if (!isPDF) {
					String extension = MimeTypeMap.getFileExtensionFromUrl(url);
					String mimeType = MimeTypeMap.getSingleton()
							.getMimeTypeFromExtension(extension);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), mimeType);
					context.startActivity(intent);
				}
			}
	}

	/**
	 * Downloads fileUrl into dirs + filename, and reports start and end to handler so the dialog
	 * and the opening of the file happen on the handler's thread.
	 */
	public void downloadFile(String fileUrl, String dirs, String filename) throws Exception {
		InputStream urlStream = null;
		try {
			// The start message makes DownloadHandler show the progress dialog when showProgress
			// is set.
			handler.sendEmptyMessage(1);
			URL url = new URL(fileUrl);
			URLConnection urlConnection = url.openConnection();
			urlConnection.connect();
			urlStream = urlConnection.getInputStream();
			int fileSize = urlConnection.getContentLength();
			// An unknown length (-1) or a zero length aborts the download before any file is
			// written.
			if (fileSize <= 0) {
				throw new RuntimeException("无法获知文件大小 ");
			}
			if (urlStream == null) {
				throw new RuntimeException("stream is null");
			}

			File dir = new File(dirs);
			if (!dir.exists()) {
				dir.mkdir();
			}
			// The data goes to a ".mba" name first, so isFileDownloaded, which looks for the final
			// name, never sees a partial copy.
			File file = new File(dirs + filename + ".mba");
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			// 将文件保存到指定的目录
			FileOutputStream fs = new FileOutputStream(file.getAbsolutePath());
			try {
				int byteread;
				byte[] buffer = new byte[1024];
				while ((byteread = urlStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
			} finally {
				fs.close();
			}

			String name = dirs + filename;
			// The rename gives the finished file the name that openFile and isFileDownloaded
			// expect.
			File newfile = new File(dirs + filename + ".mba");
			if (newfile != null && newfile.exists()) {
				newfile.renameTo(new File(name));
			}

			// what=2 with the full path makes the handler dismiss the dialog and open the file as
			// a PDF.
			Message message = handler.obtainMessage(2, dirs + filename);
			handler.sendMessage(message);
			try {
				urlStream.close();
			} catch (Exception e) {
				// A failed close sends what=2 without a path, which only dismisses the dialog.
				handler.sendEmptyMessage(2);
			}
		} catch (Exception error) {
			// On any failure, what=2 without a path closes the dialog and opens nothing; the
			// stream is closed and a new Exception with no message is thrown.
			handler.sendEmptyMessage(2);
			if (urlStream != null) {
				urlStream.close();
			}
			throw new Exception();
		}
	}

	/**
	 * Created during construction, so the Handler uses the looper of the thread that builds the
	 * adapter, and messages from the download thread are handled there.
	 */
	Handler handler = new DownloadHandler(this);
}
