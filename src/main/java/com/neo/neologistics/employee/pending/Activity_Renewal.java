/*
 * Drives a document-renewal screen for one pending task: onCreate reads the task extras, then a
 * Volley GET fetches the document details, which parseCabResult writes into static fields and the
 * form before revealing it. The user types a new document number, which unlocks the date picker,
 * and then takes a camera photo once the new expiry date passes the date checks. A successful
 * capture enables submit. Submit runs ImageUploadTask, whose background executeMultipartPost posts
 * the thumbnail with the static task and document fields and the picked date; on success the
 * screen returns to the pending-task list. imageDelete runs on every pause and after a successful
 * upload.
 */
package com.neo.neologistics.employee.pending;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.neo.neologistics.R;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.utils.Const;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that hosts the renewal form. Most fields are static, so their values outlive this
 * instance and are shared with the upload that runs on a background thread.
 */
public class Activity_Renewal extends Activity implements
		OnClickListener {
	
	private static final int CAMERA_REQUEST = 1888; 
	public static ImageView imageview ;
	public static Button imageCapture;
	/**
	 * newExpDate holds the picked date as dd/MM/yyyy for validation and is re-read from the date
	 * label when capture is pressed. date_to_server holds the same date as yyyy/MM/dd, is set only
	 * by reservationDate and is sent as newValidity.
	 */
	public static String newDocNumber, newExpDate, date_to_server;
	public static String tTaskId ; 
	/**
	 * Taken from the launching intent, then overwritten by parseCabResult with the server's
	 * taskId, or blanked on an empty list. The upload sends whatever value it holds last.
	 */
	public static String taskId ; 
	public static String cabNumber ; 
	public static String taskName ; 
	public static String assignedOn ; 
	public static String assignedBy ; 
	public static String userType ;
	public static String vtType ;
	public static String userIdString;
	/**
	 * entityType and the document fields below are filled only by parseCabResult and read by
	 * executeMultipartPost. Before the details arrive they keep whatever an earlier instance in
	 * the same process left.
	 */
	public static String entityType;  
	public static String cabId;
	public static String entityId ;  
	public static String entityName ;  
	public static String documentTypeId ; 
	public static String documentTypeName ; 
	public static String documentNumber ; 
	/**
	 * Kept as dd/MM/yyyy. A JSON null becomes startDate, and executeMultipartPost converts both
	 * values to yyyy-MM-dd.
	 */
	public static String wef ; 
	public static String validity ; 
	public static String sFilePath = "";
	/**
	 * imageDelete does nothing unless this is non-null. When a larger media-store image is chosen,
	 * its bytes are copied into this file.
	 */
	public static File CurrentFile = null;
	/**
	 * Passed as EXTRA_OUTPUT with each camera intent.
	 */
	public static Uri CurrentUri = null;
	/**
	 * Downsampled bitmap decoded by showPhoto.
	 */
	Bitmap bm;
	private Bitmap bitmap;
	
	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	public static ImageButton btnDate;
	private int startingDay;
	private int startingYear;
	private int startingMonth;
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private TextView dateDisplay;
	public static  String documentType, documentName, validityStatus, renewalLable;
	/**
	 * startDate is today as dd/MM/yyyy, built in onCreate, and is the fallback for wef and
	 * validity.
	 */
	public static  String startDate, renewalType;
	TextView taskNameTV, assignedOnTV, assignedByTV, renewalTypeTV, renewalLableTV,
	documentNameTV, documentTypeTV, documentNumberTV, validityTV, taskTypeTV,TaskTypeCTV,
	renewalTypeC, renewalTypeLable, row_num, textView2, TaskNameC, textView3,
	textView4, documentTypeLable, DocumentNumberLable, NewDocumentNumberLable, ExpiryDateLable,
	NewExpiryDateLable, AssignedOnC, AssignedByC, DocumentTypeC, DocumentNumberC, NewDocumentNumberC,
	ExpiryDateC, NewExpiryDateC,nodata ;
	private EditText NewDocumentNumber;
	Button submit;


	Timer timer = new Timer();
	final Handler handler = new Handler();
	Uri photoUri = null;
	private static int RESULT_LOAD_IMAGE = 1;
	/**
	 * Display names that imageDelete skips: a media-store row whose name matches one of these,
	 * ignoring case, is left alone.
	 */
	public ArrayList<String> GalleryList = new ArrayList<>();
	/**
	 * Camera thumbnail set in onActivityResult and read by executeMultipartPost.
	 */
	Bitmap picture = null;
	private String TAG = Activity_Renewal.class.getSimpleName();
	Uri mCapturedImageURI;
	Uri mImageCaptureUri;
	/**
	 * Current expiry text from validityTV, compared with the new date in the capture handler.
	 */
	private String previous_date= "";
	/**
	 * Parses both dates for that comparison; it is used only from the click handler on the UI
	 * thread.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Results of the last successful parse; a failed parse leaves the earlier values in place.
	 */
	Date strDate = null;
	Date previous = null;


	/**
	 * Serves as both the permission request code and the camera activity request code, and both
	 * callbacks test it.
	 */
	private static final int REQUEST_CAMERA = 0;

	private Button btnBack,btnJsonObj;
	protected Context context;
	public ProgressDialog pDialog;


	/**
	 * Binds all views, computes today's date, wires the date, capture and submit buttons, reads
	 * the task extras and starts the details request. The extras must be read first because the
	 * request URL is built from taskId, userType and vtType.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.process_id_three);
		renewalTypeTV = (TextView) findViewById(R.id.RenewalTypeNormal);
		renewalLableTV = (TextView) findViewById(R.id.renewalLable);
		TaskTypeCTV = (TextView) findViewById(R.id.TaskTypeC);
		documentNumberTV = (TextView) findViewById(R.id.DocumentNumberNormal);
		documentTypeTV = (TextView) findViewById(R.id.DocumentTypeNormal);
		validityTV = (TextView) findViewById(R.id.ExpiryDateNormal);
		taskTypeTV = (TextView) findViewById(R.id.CabNumberNormal);
		taskNameTV = (TextView) findViewById(R.id.TaskNameNormal);
		assignedOnTV = (TextView) findViewById(R.id.AssignedOnNormal);
		assignedByTV = (TextView) findViewById(R.id.AssignedByNormal);
		imageCapture = (Button) findViewById(R.id.imageButton3);
		dateDisplay = (TextView) findViewById(R.id.NewExpiryDateNormal);
		btnDate = (ImageButton) findViewById(R.id.calenderImageButton);
		imageview = (ImageView) findViewById(R.id.imageView);
		NewDocumentNumber = (EditText) findViewById(R.id.NewDocumentNumberNormal);
		submit = (Button) findViewById(R.id.submitCheckListBTN);

		renewalTypeC = (TextView) findViewById(R.id.renewalTypeC);
		renewalTypeLable = (TextView) findViewById(R.id.renewalTypeLable);
		row_num = (TextView) findViewById(R.id.row_num);
		textView2 = (TextView) findViewById(R.id.textView2);
		TaskNameC = (TextView) findViewById(R.id.TaskNameC);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView4 = (TextView) findViewById(R.id.textView4);
		documentTypeLable = (TextView) findViewById(R.id.documentTypeLable);
		DocumentNumberLable = (TextView) findViewById(R.id.DocumentNumberLable);
		NewDocumentNumberLable = (TextView) findViewById(R.id.NewDocumentNumberLable);
		ExpiryDateLable = (TextView) findViewById(R.id.ExpiryDateLable);
		NewExpiryDateLable = (TextView) findViewById(R.id.NewExpiryDateLable);
		AssignedOnC = (TextView) findViewById(R.id.AssignedOnC);
		AssignedByC = (TextView) findViewById(R.id.AssignedByC);
		DocumentTypeC = (TextView) findViewById(R.id.DocumentTypeC);
		DocumentNumberC = (TextView) findViewById(R.id.DocumentNumberC);
		NewDocumentNumberC = (TextView) findViewById(R.id.NewDocumentNumberC);
		ExpiryDateC = (TextView) findViewById(R.id.ExpiryDateC);
		NewExpiryDateC = (TextView) findViewById(R.id.NewExpiryDateC);
		nodata = (TextView) findViewById(R.id.nodata);
		
		
		
		// Today's date seeds the date picker's initial selection and the startDate string.
		final Calendar c = Calendar.getInstance();
		currentYear = c.get(Calendar.YEAR); // current year
		currentMonth = c.get(Calendar.MONTH); // current month
		currentDay = c.get(Calendar.DAY_OF_MONTH);
		

		// Submit stays disabled until onActivityResult or showPhoto enables it after a photo.
		submit.setEnabled(false);
		String date, month;
		// Calendar months are zero-based
		int displayMonth = currentMonth + 1;
		// Zero-pads day and month. Day 5 with month index 2 gives 05 and 03, so startDate matches
		// the dd/MM/yyyy pattern used by sdf and formatDate.
		if(currentDay<10){
			date="0"+currentDay;
		}else {
			date= String.valueOf(currentDay);
		}
		if(displayMonth<10){
			month="0"+displayMonth;
		}else {
			month= String.valueOf(displayMonth);
		}
		startDate = date+"/"+month+"/"+currentYear;
		
		
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		// Read from the userId key in MyPref. If that key is absent the value is null; it is later
		// sent as the userId part of the upload.
		userIdString = prefs. getString("userId", null);
		
		btnDate.setOnClickListener(new OnClickListener() { 
 
            @Override 
            public void onClick(View v) { 
            	String enewDocNumber = NewDocumentNumber.getText().toString();

            	// The picker opens only after a new document number is typed, which orders the
            	// form as number, then date, then photo.
            	if (enewDocNumber.length()>0) {
            		showDialog(DATE_DIALOG_ID); 
				}else {
					Toast.makeText(getApplicationContext(), "New Document Number Required", Toast.LENGTH_LONG).show();
				}
            
            } 
        }); 
		
		
		// Hidden until a capture puts the thumbnail in it.
		imageview.setVisibility(View.INVISIBLE);

		imageCapture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				newDocNumber = NewDocumentNumber.getText().toString();
				// Without a current expiry on screen, a fixed early date literal stands in, so the
				// first comparison below only rules out dates before it.
				if (validityTV.getText().toString().length()>0){
					previous_date = validityTV.getText().toString();
				}else {
					previous_date = "15/08/1947";
				}
				newExpDate = dateDisplay.getText().toString();
				Log.d("NewExpDate", ""+newExpDate);
				if (newDocNumber.length()>0) {
					if (newExpDate.length()==0){
						Toast.makeText(getApplicationContext(), "Please Select Date", Toast.LENGTH_LONG).show();
					}else {

						try {
							previous = sdf.parse(previous_date);
							strDate = sdf.parse(newExpDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}

						// after is strict, so a new date equal to the old expiry passes this
						// check. strDate is midnight of the picked day, so picking today fails the
						// next check once that day has begun; the earliest accepted date is
						// tomorrow.
						if (previous.after(strDate)) {
							Toast.makeText(getApplicationContext(), "New Expiry Date must be grater than expiry date", Toast.LENGTH_LONG).show();
						}
						else if(new Date().after(strDate)){
							Toast.makeText(getApplicationContext(), "New Expiry Date must be grater than current date", Toast.LENGTH_LONG).show();
						}else{
							// Launches the camera now or, without the permission, asks for it;
							// after a grant the camera starts from onRequestPermissionsResult.
							checkCameraPermission();
						}
					}
				}else {
					Log.d("newExpDate.length()", ""+newExpDate.length());
					Toast.makeText(getApplicationContext(), "New Document Number Required", Toast.LENGTH_LONG).show();
				}
        	}
        });
		pDialog = new ProgressDialog(this);
		
		submit.setOnClickListener(this);
		
		
		// Extras fill the task header; taskId, userType and vtType are later used in the details
		// URL.
		Intent intent = getIntent();
		if (intent != null) {

			 taskId = intent.getStringExtra("intent_taskId");
			 cabNumber=intent.getStringExtra("intent_cabNumber");
	         taskName=intent.getStringExtra("intent_taskName");
	         assignedOn=intent.getStringExtra("intent_assignedOn");
	         assignedBy=intent.getStringExtra("intent_assignedBy");
	         userType=intent.getStringExtra("intent_userType");
	         vtType=intent.getStringExtra("intent_vTypeID");
			
			taskNameTV.setText(taskName);
			assignedOnTV.setText(assignedOn);
			assignedByTV.setText(assignedBy);
			}
		
		// Replaces the instance created above with one carrying the loading message used by the
		// details request. ImageUploadTask changes the message before showing it.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);

		// Submit button uploads the captured document image
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				newDocNumber = NewDocumentNumber.getText().toString();

				// Only the document number is checked here. Submit itself is enabled only by
				// onActivityResult or showPhoto.
				if (newDocNumber.length()>0) {
					new ImageUploadTask().execute();
				}else {
					Toast.makeText(getApplicationContext(), "New Document Number Required", Toast.LENGTH_LONG).show();
				}		
			}
		});
		// Runs asynchronously; the form is revealed later by parseCabResult when a non-empty list
		// arrives.
		makeJsonPendingListReq();
	}

	// Uploads the document image in the background
	class ImageUploadTask extends AsyncTask<Void, Void, String> {

	    /**
	     * Runs on the UI thread before the background work and reuses pDialog with a new message.
	     */
	    @Override
	    protected void onPreExecute() {
			pDialog.setMessage("Uploading...");
			pDialog.show();
	    }

	    /**
	     * Any exception escaping executeMultipartPost becomes an empty string, which onPostExecute
	     * treats as failure.
	     */
	    @Override
	    protected String doInBackground(Void... params) {
	        try {
	            return executeMultipartPost();
	        } catch (Exception e) {
	            e.printStackTrace();
	            return "";
	        }
			
	    }

	    /**
	     * On success, imageDelete cleans up the media store. The activity then starts the
	     * pending-task list and finishes, so this form is removed from the back stack.
	     */
	    @Override
	    protected void onPostExecute(String result) {
			pDialog.dismiss();
			// A null result (an error status or exception), an empty body or this exact response
			// body counts as failure; any other text takes the success branch.
			if(result == null || result.isEmpty() || result.equals("{\"imageStatus\":\"Update Fail\"}")){
				Toast.makeText(getApplicationContext(), "Image uploading failed", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getApplicationContext(), "Image uploaded successfully", Toast.LENGTH_LONG).show();
				imageDelete();
				Intent backIntent = new Intent(getApplicationContext(), Activity_SupervisorTotalPendingTasks.class);
				startActivity(backIntent);
				finish();
			}
	    }
	}
	
	/**
	 * Starts the camera directly when CAMERA is granted; otherwise it only requests the permission
	 * and leaves the launch to onRequestPermissionsResult.
	 */
	void checkCameraPermission() {
		if (ActivityCompat.checkSelfPermission(Activity_Renewal.this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
			requestCameraPermission();


		}else {
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, CurrentUri);
			startActivityForResult(i, REQUEST_CAMERA);
		}
	}

	/**
	 * Requests the {@link android.Manifest.permission#CAMERA} permission.
	 */
	private void requestCameraPermission() {


		// Camera permission has not been granted yet. Request it directly.
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
				REQUEST_CAMERA);
	}

	/**
	 * Callback received when a permissions request has been completed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// Request code 0 matches the request made by requestCameraPermission.
		if (requestCode == REQUEST_CAMERA) {
			Log.i(TAG, "Received response for Camera permission request.");

			// Check if the only required permission has been granted
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Camera permission has been granted, start the camera
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Same launch as in checkCameraPermission, so a grant continues straight into
				// capture without another button press.
				i.putExtra(MediaStore.EXTRA_OUTPUT, CurrentUri);
				startActivityForResult(i, REQUEST_CAMERA);

			} else {
				Toast.makeText(this, "You need to grant camera permission to use camera", Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Takes the small bitmap the camera returns in the data extra; photoUri is only stored and
	 * logged. A cancelled capture changes nothing, so submit keeps its state.
	 */
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA) {
			picture = (Bitmap) data.getExtras().get("data");
			photoUri = data.getData();
				Log.e("photoUri"," "+data.getExtras().get("data") );
				Log.e("photoUri picture"," "+picture );

			imageview.setImageBitmap(picture);
			imageview.setVisibility(View.VISIBLE);
			submit.setEnabled(true);
		}
	}	


	/**
	 * Builds a path in a folder named after the app label at the external storage root, creating
	 * the folder if needed and ignoring mkdir's result. The file name is the current time in
	 * milliseconds plus .jpg, so two calls in the same millisecond give the same path.
	 */
	private String getTempFileString() {
	    File outDir = new File(Environment.getExternalStorageDirectory(),
	            getString(getApplicationInfo().labelRes));
	    if (!outDir.exists())
	        outDir.mkdir();
	    String pathNeeded = new File(outDir, String.valueOf(System.currentTimeMillis()) + ".jpg")
	            .getPath();
	    return pathNeeded;
	}
	
	/**
	 * Called through showDialog. Only DATE_DIALOG_ID builds a dialog, which opens on today's date;
	 * any other id gives null. The framework caches the created dialog, so later openings reuse it
	 * rather than rebuilding.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    case DATE_DIALOG_ID:
	       return new DatePickerDialog(this, 
	                    reservationDate, currentYear, currentMonth,currentDay);
	    }
	    return null;
	}
	
	/**
	 * Receives a zero-based month. Day 7 with month index 0 becomes 07/01/YYYY in newExpDate and
	 * the label, and YYYY/01/07 in date_to_server.
	 */
	private DatePickerDialog.OnDateSetListener reservationDate = new DatePickerDialog.OnDateSetListener() { 

        public void onDateSet(DatePicker view, int year,  
                        int month, int day) { 
        	month += 1;
			startingDay = day;
			startingMonth = month;
			startingYear = year;
			String datt=String.valueOf(day);
			String montt=String.valueOf(month);
			if (day<10){
				datt="0"+day;
			}
			if (month<10){
				montt="0"+month;
			}
			newExpDate = datt + "/" + montt + "/" + year;
			Log.e("date and month",datt+" "+montt);
			dateDisplay.setText(datt + "/" + montt + "/" + year);
			date_to_server = year+"/"+montt+"/"+datt;
			}
        }; 
        
    /**
     * Decodes the file at the URI's path with inSampleSize 8, so each side shrinks eightfold (4000
     * by 3000 becomes 500 by 375), then shows it and enables submit. Nothing happens if the file
     * is missing.
     */
    private void showPhoto(Uri photoUri) {
        File imageFile = new File(photoUri.getPath());
        if(imageFile.exists()) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            bm = BitmapFactory.decodeFile(imageFile.getAbsolutePath(),options);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bm);
            imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageview.setImageDrawable(drawable);
            imageview.setVisibility(View.VISIBLE);
            submit.setEnabled(true);
        }
    }

	
	/**
	 * Queries all external media-store images only when CurrentFile is non-empty, then walks the
	 * rows in the provider's order. It acts on the first row whose display name is not in
	 * GalleryList: if that row's file exists, is larger than CurrentFile and CurrentFile can be
	 * deleted, its bytes are copied into a recreated CurrentFile. The row is then removed from the
	 * media store and the loop stops.
	 */
	private void imageDelete(){
		// Column order matters: index 0 is size, 1 display name, 2 file path and 3 id, as read by
		// the loop.
		String[] projection = new String[] { Images.ImageColumns.SIZE, Images.ImageColumns.DISPLAY_NAME,
				Images.ImageColumns.DATA, BaseColumns._ID, };
			Cursor c = null;

			Uri u = Images.Media.EXTERNAL_CONTENT_URI;
			if (CurrentFile != null) {
				if (u != null)
					if (CurrentFile.length() > 0L) {
						// The cursor comes from managedQuery, which leaves its closing to the
						// activity.
						c= managedQuery(u, projection, null, null, null);
					}
				if (c!=null  && c.moveToFirst()){ 
					do{
					boolean bFound = false;

					for(String sGallery: GalleryList)
						if (sGallery.equalsIgnoreCase(c.getString(1))){
							bFound = true;
							break;
						}
					if(!bFound){
						File f = new File(c.getString(2));

						// The && chain short-circuits, so CurrentFile is deleted only when the
						// other file exists and is larger.
						if ((f.exists()) && (CurrentFile.length() < c.getLong(0)) && (CurrentFile.delete()))
							{
							try
							{
								CurrentFile.createNewFile();

								FileChannel source = null;
								FileChannel destination = null;
								try {
									source = new FileInputStream(f).getChannel();
									destination = new FileOutputStream(CurrentFile).getChannel();
									destination.transferFrom(source, 0, source.size());
								} finally {
									if (source != null) {
										source.close();
									}
									if (destination != null) {
										destination.close();
									}
								}
							} 
							catch (IOException e) {}
							}
						ContentResolver cr = getContentResolver();
						// Deletes by _ID, whether or not the copy happened.
						cr.delete(Images.Media.EXTERNAL_CONTENT_URI, Images.Media._ID + '=' + c.getString(3), null);
						// Only one row is handled per call.
						break;
						}
					}while (c.moveToNext()); 
				}
			}
	}
	
	/**
	 * Scales so the width becomes maxSize and the height keeps the aspect ratio. For example, 200
	 * by 100 with maxSize 200 gives ratio 2.0 and height 100. The else branch is reached only when
	 * the ratio is not positive, such as with zero width.
	 */
	public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
	    int width = image.getWidth();
	    int height = image.getHeight();

	    float bitmapRatio = (float)width / (float) height;
	    if (bitmapRatio > 0) {
	        width = maxSize;
	        height = (int) (width / bitmapRatio);
	    } else {
	        height = maxSize;
	        width = (int) (height * bitmapRatio);
	    }
	    return Bitmap.createScaledBitmap(image, width, height, true);
	}
	
	//PostImage to Server
	 public String executeMultipartPost() {
	      // s stays null unless the body is read. Null covers both a non-2xx status and any
	      // exception, and onPostExecute treats null as failure.
	      String s = null;
		   String tempWEF="", tempVALIDITY=""; 

		   try {
			   // Converts day/month/year to year-month-day, e.g. 07/01/YYYY to YYYY-01-07. A
			   // failure leaves that value and any later one as empty strings, which are then
			   // sent.
			   tempWEF = formatDate(wef, "dd/MM/yyyy", "yyyy-MM-dd");
			   tempVALIDITY = formatDate(validity, "dd/MM/yyyy", "yyyy-MM-dd");

		   } catch (ParseException e1) {
			   e1.printStackTrace(); 
		   }
		   
	      try {
	          StringBuilder s1 = new StringBuilder();
	          Log.e("Httpresponse-4-----", "" + s1);
	          
	          
	          // picture is the thumbnail from the camera result; it keeps its width and is
	          // compressed at JPEG quality 100.
	          Bitmap converetdImage =  getResizedBitmap(picture, picture.getWidth());
	          
	          
	          ByteArrayOutputStream bos = new ByteArrayOutputStream();
	          converetdImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);
	          byte[] data = bos.toByteArray();
	          HttpClient httpClient = new DefaultHttpClient();
	          HttpPost postRequest = new HttpPost(
	        		  Const.URL_JSON_DOCUPLOAD);
	          // The image part always carries the same fixed file name and the image/jpeg type.
	          ByteArrayBody bab = new ByteArrayBody(data, "image/jpeg", "forest.jpg");

	          MultipartEntity reqEntity = new MultipartEntity(
	                  HttpMultipartMode.BROWSER_COMPATIBLE);

	          
	          reqEntity.addPart("frontMultipart", bab);
	          reqEntity.addPart("userId", new StringBody(userIdString));
	          reqEntity.addPart("entityType", new StringBody(entityType));
	          reqEntity.addPart("cabId", new StringBody(cabId));
	          // driverId carries entityId whatever the entity type. newValidity below carries
	          // date_to_server in yyyy/MM/dd, while validity and wef are in yyyy-MM-dd.
	          reqEntity.addPart("driverId", new StringBody(entityId));
	          reqEntity.addPart("taskID", new StringBody(taskId));
	          reqEntity.addPart("docTypeId", new StringBody(documentTypeId));
	          reqEntity.addPart("docTypeName", new StringBody(documentTypeName));
	          reqEntity.addPart("validity", new StringBody(tempVALIDITY));
	          reqEntity.addPart("wef", new StringBody(tempWEF));
	          reqEntity.addPart("newDocumentNumber", new StringBody(newDocNumber));
	          reqEntity.addPart("newValidity", new StringBody(date_to_server));
	          
	          
	          postRequest.setEntity(reqEntity);
	          HttpResponse response = httpClient.execute(postRequest);
	          Log.e("Httpresponse--2-----", "" + response.getStatusLine());
	          Log.e("Httpresponse--5-----", "" + response.getStatusLine().getStatusCode());
	          // Integer division groups status codes, so 200 to 299 continue; 404, for example,
	          // gives 4 and returns null.
	          if (response.getStatusLine().getStatusCode() / 100 != 2) return null;
	          Log.d("Params TaskId", taskId);
	          Log.e("sending par:", reqEntity.toString());
	          
	          BufferedReader reader = new BufferedReader(new InputStreamReader(
	                  response.getEntity().getContent(), "UTF-8"));
	          String sResponse;
	          
	          
	          // readLine strips line breaks, so a multi-line body is joined without them before
	          // the comparison in onPostExecute.
	          while ((sResponse = reader.readLine()) != null) {
	              s1 = s1.append(sResponse);
	              
	          }
	          Log.e("Httpresponse-------", "" + s1);
	          s = s1.toString();
	          return s;
	      } catch (Exception e) {
	          Log.e("catch block","exception");
	      }
	      return s;
	 }
	 
	 /**
	  * Runs imageDelete whenever the activity pauses, including when startActivityForResult brings
	  * the camera app to the front.
	  */
	 @Override
	public void onPause() {
		super.onPause();
		imageDelete();	
	} 
	
	/**
	 * Back opens the pending-task list as a new activity and finishes this one, instead of only
	 * popping this screen.
	 */
	@Override
	public void onBackPressed() {

		Intent backIntent = new Intent(getApplicationContext(), Activity_SupervisorTotalPendingTasks.class);
		startActivity(backIntent);
		finish();

	} 
	
	/**
	 * The guards avoid showing or hiding twice; hide keeps the dialog object for reuse, unlike
	 * dismiss.
	 */
	private void showProgressDialog() {
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hideProgressDialog() {
		if (pDialog.isShowing())
			pDialog.hide();
	}
	
	/**
	 * Sends a GET for the task's document details; the base URL is followed directly by taskId,
	 * then the userType and vTypeID parameters. A literal null body or an empty JSON array shows
	 * the no-data label, and the array case also clears the task and document fields. Any other
	 * body goes to parseCabResult.
	 */
	private void makeJsonPendingListReq() {
		System.out.println("**************************makeJsonPendingListReq*****************************");
		showProgressDialog();

		String requestUrl = Const.URL_JSON_DOCUMENTDETAILS+taskId+"&userType="+userType+"&vTypeID="+vtType;
		
		StringRequest sr = new StringRequest(Method.GET, requestUrl, new Response.Listener<String>() {

			public void onResponse(String response) {
				Log.d("response_pendingTasks", response.toString());
				Log.d("response length", String.valueOf(response.length()));
				hideProgressDialog();
				if (response.equals("null")) {
					nodata.setVisibility(View.VISIBLE);
					Toast.makeText(getApplicationContext(), "No response from server", Toast.LENGTH_LONG).show();
				} else {
					if (response.equals("[]")){
						// Blanks the shared static fields, including taskId from the intent, so
						// later reads see empty strings.
						taskId =""; taskName =""; entityType =""; entityId =""; entityName =""; cabId =""; documentTypeId ="";
						documentTypeName =""; documentNumber =""; wef =""; validity ="";
						nodata.setVisibility(View.VISIBLE);
					}else {
					parseCabResult(response);
					}
				}
				hideProgressDialog();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("error", "Error: " + error.getMessage());
				Log.d("error", error.getMessage() + "," + error.toString());
				// In Volley, NoConnectionError is a subclass of NetworkError, so testing it here
				// first gives it the timeout message. Error types not listed show no toast but
				// still hide the dialog.
				if (error instanceof TimeoutError || error instanceof NoConnectionError) {
					Toast.makeText(getApplicationContext(), "Connection timeout", Toast.LENGTH_SHORT).show();
				} else if (error instanceof AuthFailureError) {
					Toast.makeText(getApplicationContext(), "AuthFailureError", Toast.LENGTH_SHORT).show();
				} else if (error instanceof ServerError) {
					Toast.makeText(getApplicationContext(), "Server side error", Toast.LENGTH_SHORT).show();
				} else if (error instanceof NetworkError) {
					Toast.makeText(getApplicationContext(), "Network problem", Toast.LENGTH_SHORT).show();
				} else if (error instanceof ParseError) {
					Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
				}
				hideProgressDialog();
			}
		}) {
			 @Override
			    public Map<String, String> getHeaders() throws AuthFailureError {
			        Map<String, String> headers = new HashMap<>();
			        // Sent as the request header even though this GET has no body.
			        headers.put("Content-Type", "application/x-www-form-urlencoded");
			        return headers;
			    }
		};
		// Allows 60 seconds per attempt, with Volley's default retry count and backoff multiplier.
		sr.setRetryPolicy(new DefaultRetryPolicy(60000
				, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(sr);

	}
	
	/**
	 * Each array element overwrites the same static fields and views, so with several elements
	 * only the last one stays shown and uploaded. Missing keys become empty strings through
	 * optString, and a JSON null becomes the text null, which for wef and validity is replaced by
	 * startDate. Malformed JSON is only logged, which leaves the form hidden.
	 */
	private void parseCabResult(String result) {
		try {
			JSONArray response = new JSONArray(result);

			for (int i = 0; i < response.length(); i++) {
		          JSONObject post = response.optJSONObject(i);
		          taskId = post.optString("taskId");
		          Log.d("inForLoop tTaskId",taskId);
		          // Keys are read exactly as named, including tasktName and documenttypeName.
		          taskName=post.optString("tasktName");
		          entityType=post.optString("entityType");
		          entityId=post.optString("entityId");
		          entityName=post.optString("entityName");
		          cabId=post.optString("cabId");
		          documentTypeId=post.optString("documentTypeId");
		          documentTypeName=post.optString("documenttypeName");
		          documentNumber=post.optString("documentNumber");
		          wef=post.optString("wef");
					if (wef.equalsIgnoreCase("null")){
						wef= startDate;
					}
				validity=post.optString("validity");
					if (validity.equalsIgnoreCase("null")){
						validity= startDate;
					}
		          renewalTypeTV.setText(entityType);
		          documentTypeTV.setText(documentTypeName);
		          documentNumberTV.setText(documentNumber);
		          validityTV.setText(validity);
		          taskTypeTV.setText(entityName);
					
					renewalTypeLable.setVisibility(View.VISIBLE);

					row_num.setVisibility(View.VISIBLE);

					textView2.setVisibility(View.VISIBLE);

					TaskNameC.setVisibility(View.VISIBLE);

					TaskTypeCTV.setVisibility(View.VISIBLE);

					textView3.setVisibility(View.VISIBLE);

					textView4.setVisibility(View.VISIBLE);

					documentTypeLable.setVisibility(View.VISIBLE);

					DocumentNumberLable.setVisibility(View.VISIBLE);

					NewDocumentNumberLable.setVisibility(View.VISIBLE);

					ExpiryDateLable.setVisibility(View.VISIBLE);

					NewExpiryDateLable.setVisibility(View.VISIBLE);

					AssignedOnC.setVisibility(View.VISIBLE);

					AssignedByC.setVisibility(View.VISIBLE);

					DocumentTypeC.setVisibility(View.VISIBLE);

					DocumentNumberC.setVisibility(View.VISIBLE);

					NewDocumentNumberC.setVisibility(View.VISIBLE);

					ExpiryDateC.setVisibility(View.VISIBLE);

					NewExpiryDateC.setVisibility(View.VISIBLE);

					imageCapture.setVisibility(View.VISIBLE);

					renewalTypeC.setVisibility(View.VISIBLE);
					submit.setVisibility(View.VISIBLE);
					imageCapture.setVisibility(View.VISIBLE);

					NewDocumentNumber.setVisibility(View.VISIBLE);
					taskNameTV.setVisibility(View.VISIBLE);
					assignedByTV.setVisibility(View.VISIBLE);
					assignedOnTV.setVisibility(View.VISIBLE);

					btnDate.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.INVISIBLE);

					// The label above the entity name follows entityType, compared ignoring case;
					// any type other than cab or bus is labelled as a driver.
					if (entityType.equalsIgnoreCase("Cab")) {
						renewalLableTV.setText("Cab Number");
					}else if (entityType.equalsIgnoreCase("bus")){
						renewalLableTV.setText("Bus Number");
					}else {
						renewalLableTV.setText("Driver Name");
					}




			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Parses with the first pattern and prints with the second, using a new SimpleDateFormat for
	 * each call. Parsing is lenient by default, so an out-of-range day such as 32 rolls into the
	 * next month.
	 */
	public static String formatDate(String date, String initDateFormat, String endDateFormat) throws ParseException   {

	    Date initDate = new SimpleDateFormat(initDateFormat).parse(date);
	    SimpleDateFormat formatter = new SimpleDateFormat(endDateFormat);
	    String parsedDate = formatter.format(initDate);

	    return parsedDate;
	 }

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
