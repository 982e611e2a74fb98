/*
 * A screen for writing a new topic, a reply to a topic, or a new activity post, chosen by the
 * "post_mode" intent extra. onCreate sets up the window, then reads the extras, finds the views
 * and builds a grid of smiley buttons. Clicks insert smiley tokens, a location tag or a picture
 * from the camera or gallery, and the post button sends the text through ApiClient. Results come
 * back as GameEvents on the listener registered in readIntentExtras. A failure unlocks the form,
 * while a success broadcasts a reload intent and closes the screen. beforeTextChanged and
 * afterTextChanged together make a "[name]" token disappear as one unit when its closing bracket
 * is deleted.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.wiyun.game.event.EventManager;
import com.wiyun.game.event.GameEvent;
import com.wiyun.game.event.GameEventListener;

import java.io.File;

public class ComposeTopic extends Activity 
implements 
	TextWatcher, 
	View.OnClickListener,
	View.OnTouchListener,
	GameEventListener
{
	private String appId;

	/**
	 * Holds 1, 2 or 3 as listed in initViews, defaulting to 1 when the extra is absent. It selects
	 * the title, the visible inputs, the validation, the ApiClient call and the success toast.
	 */
	private int postMode;

	private String topicId;
	
	/**
	 * In reply mode this text is put in front of the typed content when posting.
	 */
	private String prefill;
	
	private String title;
	
	private EditText titleInput;
	
	private TextView titleView;
	
	private TextView hintView;
	
	private EditText contentInput;
	
	private ImageView pictureView;
	
	private View progressPanel;
	
	private ViewGroup mainPanel;
	
	private TableLayout smilyPanel;
	
	/**
	 * The file the camera writes into. It is deleted and cleared once the crop result arrives or
	 * the crop is cancelled.
	 */
	private Uri photoUri; 
	
	/**
	 * The cropped picture that gets uploaded. It and the 32dp preview in thumbnail are recycled in
	 * onDestroy.
	 */
	private Bitmap pickedBitmap;
	
	private Bitmap thumbnail;
	
	private String[] smilyNames;
	
	/**
	 * Set by beforeTextChanged when a single ']' is being deleted, with deleteStart holding its
	 * index. afterTextChanged consumes both values.
	 */
	private boolean pendingSmilyDelete;
	
	private int deleteStart;
	
	/**
	 * Hides the soft keyboard using the decor view's window token, so it works whichever field has
	 * focus.
	 */
	private void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(
        Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }		
	}
	
	/**
	 * The listener added here is removed in onDestroy. Without that pairing, this activity would
	 * keep receiving events after it is closed.
	 */
	private void readIntentExtras() {
		Intent i = getIntent();
		appId = i.getStringExtra("app_id");
		postMode = i.getIntExtra("post_mode", 1);
		topicId = i.getStringExtra("topic_id");
		prefill = i.getStringExtra("prefill");
		title = i.getStringExtra("title");
		
		smilyNames = getResources().getStringArray(ResourceHelper.getArrayId("wy_smily_array"));
		
		EventManager.getInstance().addListener(this);
	}
	
	/**
	 * This must run after setContentView, because every lookup depends on the inflated layout.
	 */
	private void initViews() {
		titleInput = (EditText) findViewById(ResourceHelper.getViewId("wy_et_title"));
		
		titleView = (TextView) findViewById(ResourceHelper.getViewId("wy_tv_title"));
		
		hintView = (TextView) findViewById(ResourceHelper.getViewId("wy_tv_hint"));
		
		contentInput = (EditText) findViewById(ResourceHelper.getViewId("wy_et_content"));
		
		pictureView = (ImageView) findViewById(ResourceHelper.getViewId("wy_iv_picture"));
		
		progressPanel = findViewById(ResourceHelper.getViewId("wy_ll_progress_panel"));
		
		mainPanel = (ViewGroup) findViewById(ResourceHelper.getViewId("wy_ll_main_panel"));
		
		smilyPanel = (TableLayout) findViewById(ResourceHelper.getViewId("wy_tl_smily_panel"));
		
		// post modes: 1 = new topic, 2 = reply to topic, 3 = new activity
		switch (postMode) {
		case 1:
			titleView.setText(ResourceHelper.getStringId("wy_title_compose_topic"));
			break;
		case 2:
			titleView.setText(ResourceHelper.getStringId("wy_title_reply_topic"));
			break;
		case 3:
			titleView.setText(ResourceHelper.getStringId("wy_title_compose_activity"));
			break;
		}
		
		// Only a new topic needs a title. The other modes show the hint line in its place.
		titleInput.setVisibility(postMode == 1 ? View.VISIBLE : View.GONE);
		
		hintView.setVisibility(postMode == 1 ? View.GONE : View.VISIBLE);
		
		// For a reply, the hint shows the title of the topic being answered. In mode 3 the hint
		// keeps the text it has in the layout.
		if (postMode == 2) {
			hintView.setText(title);
		}
		
		((Button) findViewById(ResourceHelper.getViewId("wy_b_cancel"))).setOnClickListener(this);
		((Button) findViewById(ResourceHelper.getViewId("wy_b_post"))).setOnClickListener(this);
		((ImageButton) findViewById(ResourceHelper.getViewId("wy_ib_camera"))).setOnClickListener(this);
		((ImageButton) findViewById(ResourceHelper.getViewId("wy_ib_images"))).setOnClickListener(this);
		((ImageButton) findViewById(ResourceHelper.getViewId("wy_ib_smily"))).setOnClickListener(this);
		((ImageButton) findViewById(ResourceHelper.getViewId("wy_ib_my_location"))).setOnClickListener(this);
		
		contentInput.addTextChangedListener(this);
		contentInput.setOnTouchListener(this);
		titleInput.addTextChangedListener(this);
		titleInput.setOnTouchListener(this);
		
		buildSmilyPanel();
	}

    /**
     * Each smiley row holds up to 5 buttons with a 2px vertical separator between them, which
     * makes 9 cells. The horizontal separator rows below therefore span 9 columns. With 12 names
     * the panel gets rows of 5, 5 and 2 buttons, and a separator row after each of the first two
     * only.
     */
    private void buildSmilyPanel() {
		// i is advanced by the inner loop, five smilies per row
		for (int i = 0; i < smilyNames.length;) {
			TableRow row = new TableRow(this);
			
			smilyPanel.addView(row);
			
			for (int j = 0; j < 5 && i < smilyNames.length; j++, i++) {
				ImageButton ib = new ImageButton(this);
				ib.setBackgroundResource(ResourceHelper.getDrawableId("wy_smily_bg"));
				// Drawable names are 1-based, so smilyNames[0] uses wy_smily_1.
				ib.setImageResource(ResourceHelper.getDrawableId(String.format("wy_smily_%d", i + 1)));
				// Button ids are offset by 10000 so that onClick can tell them apart and recover
				// the index with id - 10000.
				ib.setId(i + 10000);
				ib.setOnClickListener(this);
				row.addView(ib);
				
				if (j < 4) {
					ImageView iv = new ImageView(this);
					iv.setImageResource(ResourceHelper.getDrawableId("wy_separator_v_style1"));
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					row.addView(iv, new TableRow.LayoutParams(2, 
						ViewGroup.LayoutParams.FILL_PARENT));
				}
			}
			
			// Skipping the separator after the last row avoids a dangling line at the bottom of
			// the panel.
			if (i < smilyNames.length) {
				TableRow row2 = new TableRow(this);
				smilyPanel.addView(row2);
		
				ImageView iv = new ImageView(this);
				iv.setImageResource(ResourceHelper.getDrawableId("wy_separator_h_style1"));
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				TableRow.LayoutParams tlp = new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2);
				tlp.span = 9;
				row2.addView(iv, tlp);
			}
		}
	}

	/**
	 * This removes the rest of the token so it disappears as one unit. For "hi [smile]", deleting
	 * ']' at 9 leaves "hi [smile"; the last '[' is at 3, and delete(3, 9) leaves "hi ". The '[' is
	 * searched for before the deleted ']' only.
	 */
	public void afterTextChanged(Editable s) {
		if (pendingSmilyDelete) {
			// The flag is cleared before deleting, because s.delete fires the text watcher again.
			// The nested beforeTextChanged sees '[' at the deletion start, not ']', so the flag
			// stays off and no loop occurs. A ']' at index 0 searches from -1 and finds nothing.
			pendingSmilyDelete = false;
			int i = s.toString().lastIndexOf('[', deleteStart - 1);
			if (i != -1) {
				s.delete(i, deleteStart);
			}
		}
	}

	/**
	 * Events may arrive off the UI thread, so all view work is posted through runOnUiThread. On
	 * failure, event.data is shown as the error message.
	 */
	@Override
	public void onEvent(final GameEvent event) {
		switch (event.type) {
		case 55:
		case 58:
		case 60:
			if (!event.succeeded) {
				runOnUiThread(new Runnable() {
					public void run() {
						progressPanel.setVisibility(View.INVISIBLE);
						ImageUtils.unlockPanel(mainPanel);
						Toast.makeText(ComposeTopic.this, (String) event.data, Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						// FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers registered at
						// runtime. A reply adds the topic page URL with start=-1, keyed by
						// topicId.
						Intent i = new Intent("com.wiyun.game.RELOAD");
						i.setFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
						
						int toastResId = 0;
						switch (postMode) {
						case 1:
							toastResId = ResourceHelper.getStringId("wy_toast_post_topic_successful");
							break;
						case 2:
							toastResId = ResourceHelper.getStringId("wy_toast_reply_topic_successful");
							String url = String.format("http://%s:%s/m/topic?id=%s&start=-1&last=true", ApiClient.host, ApiClient.port, topicId);
							i.putExtra("url", url);
							break;
						case 3:
							toastResId = ResourceHelper.getStringId("wy_toast_post_activity_successful");
							break;
						}
						// An unknown mode leaves the value at 0, so no toast is shown, but the
						// broadcast is still sent and the screen still closes.
						if (toastResId != 0) {
							Toast.makeText(ComposeTopic.this, toastResId, Toast.LENGTH_SHORT).show();
						}
						
						sendBroadcast(i);
						
						hideKeyboard();

						finish();
					}
				});
			}
			break;
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// This matches only a deletion of exactly one character, which is a ']', with nothing
		// inserted in its place. Any other edit clears the flag, so a stale index is never used.
		if (s.length() > start 
				&& s.charAt(start) == ']' 
				&& count == 1 
				&& after == 0) {
			pendingSmilyDelete = true;
			deleteStart = start;
		} else {
			pendingSmilyDelete = false;
		}
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	if (WiGame.fullscreen) {
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	}
        
        setContentView(ResourceHelper.getLayoutId("wy_activity_compose_topic"));
        
        readIntentExtras();
        initViews();
    }

	@Override
	protected void onDestroy() {
		if (thumbnail != null && !thumbnail.isRecycled()) {
			thumbnail.recycle();
			thumbnail = null;
		}
		
		if (pickedBitmap != null && !pickedBitmap.isRecycled()) {
			pickedBitmap.recycle();
			pickedBitmap = null;
		}
		
		EventManager.getInstance().removeListener(this);
		
		super.onDestroy();
	}

	/**
	 * Request code 2 is the camera capture. On success it chains into a 320x480 crop with a 2:3
	 * aspect ratio on the saved photo. Request code 1 is the crop result, from either the camera
	 * chain or the gallery picker.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode != RESULT_OK) {
				// When the crop is cancelled, the temporary camera file is removed so it does not
				// pile up in external storage.
				if (photoUri != null) {
	        		File file = new File(photoUri.getPath());
	        		if (file.exists()) {
	        			file.delete();
	        		}
	        		photoUri = null;
	        	}
				break;
			} else {
				Bundle extras = data.getExtras();

				if (extras != null) {
					pickedBitmap = (Bitmap)extras.getParcelable("data");
					Log.d("test", "picture: " + pickedBitmap);
					
					if (pickedBitmap != null) {
						DisplayMetrics dm = getResources().getDisplayMetrics();
						// The preview is 32dp square in pixels. For example, at a density of 1.5
						// this gives 48px.
						int size = (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 32, dm);
						
						thumbnail = ImageUtils.scaleBitmap(pickedBitmap, size, size);
						pictureView.setVisibility(View.VISIBLE);
						pictureView.setImageBitmap(thumbnail);
						pictureView.requestLayout();
					}
				}
				
				if (photoUri != null) {
	        		File file = new File(photoUri.getPath());
	        		if (file.exists()) {
	        			file.delete();
	        		}
	        		photoUri = null;
	        	}

			}
            break;
		case 2:
			if (resultCode == RESULT_OK) {
				Intent cropImage = ImageUtils.cropIntent(320, 480, 2, 3, photoUri);
				
				startActivityForResult(cropImage, 1);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Ids from 10000 upward belong to the smiley buttons created in buildSmilyPanel. Every other
	 * id is compared against the named layout views.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceHelper.getViewId("wy_b_post")) {
			String content = contentInput.getText().toString().trim();
			String title = titleInput.getText().toString().trim();
			// Content is required in every mode, while the title is required only for a new topic.
			// Both checks use the trimmed text, so input made only of spaces counts as empty.
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, ResourceHelper.getStringId("wy_toast_content_cannot_be_empty"), Toast.LENGTH_SHORT).show();
			} else {
				if (postMode == 1 
					&& TextUtils.isEmpty(title)) {
					Toast.makeText(this, ResourceHelper.getStringId("wy_toast_title_cannot_be_empty"), Toast.LENGTH_SHORT).show();
				} else {
					// The form stays locked behind the progress panel until onEvent either unlocks
					// it on failure or finishes the activity.
					progressPanel.setVisibility(View.VISIBLE);
					ImageUtils.lockPanel(mainPanel);
					switch (postMode) {
					case 1:
						ApiClient.createTopic(appId, title, content, ImageUtils.bitmapBytes(pickedBitmap));
						break;
					case 2:
						// The prefill is joined directly to the typed text, with no separator
						// added.
						if (!TextUtils.isEmpty(prefill)) {
							content = prefill + content;
						}
						ApiClient.replyTopic(appId, topicId, content, ImageUtils.bitmapBytes(pickedBitmap));
						break;
					case 3:
						ApiClient.createActivity(content, ImageUtils.bitmapBytes(pickedBitmap));
						break;
					}
				}
			}
		} else if (id == ResourceHelper.getViewId("wy_b_cancel")) {
			hideKeyboard();
			
			finish();
		} else if (id == ResourceHelper.getViewId("wy_ib_camera")) {
			try {
				// A timestamped name gives each capture its own file, which the camera writes to
				// through photoUri.
				photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), 
						"pic_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
				Intent cameraIntent = ImageUtils.cameraIntent(photoUri);
			
				startActivityForResult(cameraIntent, 2);
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(this, ResourceHelper.getStringId("wy_toast_no_camera"), Toast.LENGTH_SHORT).show();
			}
		} else if (id == ResourceHelper.getViewId("wy_ib_images")) {
			try {
				// The gallery route crops to a 320x320 square and passes no output URI, so the
				// result comes back in the "data" extra.
				Intent i = ImageUtils.cropIntent(320, 320, 1, 1, null);
				startActivityForResult(i, 1);
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(this, ResourceHelper.getStringId("wy_toast_no_image_gallery"), Toast.LENGTH_SHORT).show();
			}
		} else if (id == ResourceHelper.getViewId("wy_ib_smily")) {
			if (smilyPanel.getVisibility() == View.VISIBLE) {
				smilyPanel.setVisibility(View.GONE);
			} else {
				smilyPanel.setVisibility(View.VISIBLE);
				
				hideKeyboard();
			}
		} else if (id == ResourceHelper.getViewId("wy_ib_my_location")) {
			if (WiGame.isLocationEnabled()) {
				// A blank line separates the location from any existing text. The result reads as
				// the label followed by " [location=lat,lng]".
				if (contentInput.getText().length() > 0) {
					contentInput.append("\n\n");
				}
				contentInput.append(ResourceHelper.getString("wy_label_my_location_is_colon"));
				contentInput.append(" [location=");
				contentInput.append(String.valueOf(WiGame.getLatitude()));
				contentInput.append(",");
				contentInput.append(String.valueOf(WiGame.getLongitude()));
				contentInput.append("]");
			} else {
				Toast.makeText(ComposeTopic.this, ResourceHelper.getStringId("wy_toast_no_my_location"), Toast.LENGTH_SHORT).show();
			}
		} else if (id >= 10000) {
			// The token is inserted at the end of the selection. Its "[name]" form is what the
			// bracket deletion in afterTextChanged relies on.
			int insertPos = contentInput.getSelectionEnd();
			StringBuffer sb = new StringBuffer();
			sb.append("[").append(smilyNames[id - 10000]).append("]");
			contentInput.getEditableText().insert(insertPos, sb.toString());
		}
	}

	/**
	 * Returning false stops the search key from opening search on this screen.
	 */
	public boolean onSearchRequested() {
		return false;
	}

	/**
	 * Lifting a finger on either input hides the smiley panel. Returning false lets the EditText
	 * still handle the touch for focus and cursor placement.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (v == contentInput || v == titleInput) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				smilyPanel.setVisibility(View.GONE);
				break;
			}
		}
		
		return false;
	}
	
}
