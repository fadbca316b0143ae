/*
 * Runs a one-to-one chat thread stored in a Firebase realtime database node keyed by the RequestID
 * of the "data" intent extra. Text, location and image messages are all pushed as string maps with
 * message, user, type, date and read fields. The child listener is attached in onResume and
 * detached in onPause, and it turns each added or changed node into a ChatModel in chatModels.
 * Gallery images are uploaded to Firebase Storage and sent as their download URL, while camera and
 * photo results are sent inline as Base64 PNG. Each press of the send button also asks the server
 * to notify the other participant.
 */
package com.valtezo.elsoltana.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.sdsmdg.tastytoast.TastyToast;
import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.adpter.ChatAdapter;
import com.valtezo.elsoltana.model.BaseResonse;
import com.valtezo.elsoltana.model.ChatModel;
import com.valtezo.elsoltana.model.PadingSizeClass;
import com.valtezo.elsoltana.model.UserDetailsService;
import com.valtezo.elsoltana.rest.ApiClient;
import com.valtezo.elsoltana.rest.ApiInterface;
import com.valtezo.elsoltana.utils.Const;
import com.valtezo.elsoltana.utils.LocationPickerActivity;
import com.valtezo.elsoltana.utils.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ChatActivity extends AppCompatActivity {
    /**
     * Backing list shared with ChatAdapter: AddChild appends in arrival order and UpdateChild
     * edits in place by key, so list, adapter and context-menu positions all match.
     */
    private List<ChatModel> chatModels = new ArrayList<ChatModel>();
    ListView ChatlistView;
    static final int CAMERA_REQUEST = 1888;
    static final int SELECT_PHOTO = 100;
    private static final int LOCATION_REQUEST = 2000;

    private static final int RC_STORAGE_PERMS2 = 102;
    /**
     * Request code for ImageChosser's gallery pick; onActivityResult sends it to uploadFromFile.
     */
    private static final int RC_UPLOAD_FILE = 102;

    private int hasWriteExtStorePMS;

    /**
     * Database node for this request's messages; every push and every read-flag write goes through
     * it.
     */
    Firebase messagesRef;
    ChatAdapter chatAdapter;
    ImageView sendButton;
    EditText messageArea;
    ApiInterface apiService;
    ProgressDialog progress;
    /**
     * Conversation descriptor from the intent: meId tags this user's messages, chatWith is where
     * notifications go, RequestID keys the thread and pic fills each model's picEmp.
     */
    UserDetailsService service;
    public SessionManager session;
    ChildEventListener childEventListener;
    /**
     * Storage folder chat_photos/<RequestID> that receives uploaded gallery images.
     */
    private StorageReference folderRef;

    /**
     * Kept in a field so the progress dialog's Cancel and Pause buttons can reach the running
     * upload.
     */
    private UploadTask mUploadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);


        session = new SessionManager(getApplicationContext());


        apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);

        // Requires a serialized UserDetailsService under "data", because its RequestID, meId and
        // chatWith drive the paths and message tags below.
        service = (UserDetailsService) getIntent().getExtras().getSerializable("data");


        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setTitle(getString(R.string.taketoclient));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progress = new ProgressDialog(this);
        progress.setTitle(getString(R.string.loading));
        progress.setMessage(getString(R.string.loadsms));


        sendButton = (ImageView) findViewById(R.id.sendButton);
        messageArea = (EditText) findViewById(R.id.messageArea);
        ChatlistView = (ListView) findViewById(R.id.list_chat);

        chatAdapter = new ChatAdapter(this, chatModels);

        ChatlistView.setAdapter(chatAdapter);



        // Sets up the Firebase client context and database offline persistence before the node
        // reference is built; keepSynced keeps this thread cached locally.
        Firebase.setAndroidContext(this);
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        messagesRef = new Firebase("https://your-project-id.firebaseio.com/messages/" + service.RequestID);
        messagesRef.keepSynced(true);


        // Sends the push-notification request on every press, even with empty text, but writes a
        // message only when the text is non-empty.
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String messageText = messageArea.getText().toString();
                sendPushNoti();
                if (!messageText.equals("")) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("message", messageText);
                    map.put("user", service.meId);
                    map.put("type", "text");
                    map.put("date", getCurrentTimeStamp());
                    // Stores read as the string "false"; the other side's AddChild changes it to
                    // "true".
                    map.put("read", "false");

                    // Uses push() to give each message a unique, time-ordered key, which AddChild
                    // stores and UpdateChild matches on.
                    messagesRef.push().setValue(map);
                    messageArea.setText("");
                }
            }
        });
        // Keeps the dialog up until the first child arrives or the 2000 ms timer below fires, so
        // an empty thread does not leave it showing.
        progress.show();


        // Built here but attached only in onResume, so the messages already in the node come in as
        // onChildAdded calls at that point.
        childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                progress.dismiss();
                AddChild(dataSnapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                UpdateChild(dataSnapshot);
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(com.firebase.client.FirebaseError firebaseError) {

            }
        };



        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
                chatAdapter.notifyDataSetChanged();
            }
        }, 2000);


        // Makes a long press on a row open the copy/share menu built in onCreateContextMenu.
        registerForContextMenu(ChatlistView);

        FirebaseStorage storage = FirebaseStorage.getInstance();

        StorageReference storageRef = storage.getReference();

        folderRef = storageRef.child("chat_photos/"+service.RequestID);


        hasWriteExtStorePMS = ActivityCompat.checkSelfPermission(this,
                WRITE_EXTERNAL_STORAGE);
        // Asks for write-storage permission at start-up only if it is not granted yet.
        if (hasWriteExtStorePMS != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{WRITE_EXTERNAL_STORAGE},
                    10023);

        }



        PadingSizeClass.RemoveUserDetail(service, getApplicationContext());



    }

    /**
     * Opens LocationPickerActivity; its latitude and longitude extras come back under
     * LOCATION_REQUEST.
     */
    public void LocationChosser(View view) {

        Intent i = new Intent(ChatActivity.this,LocationPickerActivity.class);
        startActivityForResult(i,LOCATION_REQUEST);

    }


    /**
     * Offers camera, gallery or cancel; ChatPhotoOptionsListener starts the chosen one.
     */
    public void PhotoOptions(View view) {
        CharSequence[] options = {getString(R.string.takephotot), getString(R.string.gallaery), getString(R.string.cancel)};
        new AlertDialog.Builder(this).setItems(options, new ChatPhotoOptionsListener(this, options)).show();
    }

    /**
     * Picks from the external image store; the result comes back under RC_UPLOAD_FILE and is
     * uploaded as a file rather than encoded inline.
     */
    public void ImageChosser(View view) {


        Intent intent =new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(intent,  RC_UPLOAD_FILE);

    }

    /**
     * Pushes location results straight away; camera and photo results only produce a Bitmap, which
     * the shared block after the switch encodes and pushes; gallery uploads go to uploadFromFile.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        Bitmap yourSelectedImage = null;

        switch (requestCode) {
            case CAMERA_REQUEST:
                // A cancelled capture returns no intent.
                if (resultCode == RESULT_OK) {
                    Bundle extras = imageReturnedIntent.getExtras();
                    // Takes the captured image from the "data" extra as a Bitmap.
                    yourSelectedImage = (Bitmap) extras.get("data");
                }

                break;

            case LOCATION_REQUEST:
                if (resultCode == RESULT_OK) {

                    // Falls back to 0.0 for a coordinate whose extra is missing.
                    double la = imageReturnedIntent.getDoubleExtra("latitude", 0);
                    Log.d("LATITUDE****", String.valueOf(la));
                    double lo = imageReturnedIntent.getDoubleExtra("longitude",0);
                    Log.d("LONGITUDE****", String.valueOf(lo));



                    Map<String, String> map = new HashMap<String, String>();
                    // Stores the coordinates both as lat/lng strings and as a maps query URL in
                    // message, e.g. 30.05 and 31.23 give ...?q=30.05,31.23.
                    map.put("lat", la+"");
                    map.put("lng", lo+"");
                    map.put("message", "https://www.google.com/maps/?q="+la+","+lo+"");
                    map.put("user", service.meId);
                    map.put("type", "location");
                    map.put("date", getCurrentTimeStamp());
                    map.put("read", "false");
                    messagesRef.push().setValue(map);
                    messageArea.setText("");

                }
                break;
            case SELECT_PHOTO:

                if (resultCode == RESULT_OK) {
                    try {
                        final Uri imageUri = imageReturnedIntent.getData();
                        // Decodes the picked image at full size; if the URI cannot be opened the
                        // Bitmap stays null and nothing is sent.
                        final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                        yourSelectedImage = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                break;

            case RC_UPLOAD_FILE:
                // the picker returns no data when the user backs out
                if (resultCode == RESULT_OK) {
                    // Turns the content URI into a file-system path with Const.getPath before
                    // uploading.
                    String path = Const.getPath(this,Uri.parse(imageReturnedIntent.getData().toString()));

                    uploadFromFile(path);
                }

                break;
        }


        // Shared send step for camera and photo results: the Bitmap is compressed to PNG
        // (lossless, so 100 has no effect) and Base64-encoded into message, which puts the whole
        // image inside the database node.
        if (yourSelectedImage != null) {

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            yourSelectedImage.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream .toByteArray();
            String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);


            Map<String, String> map = new HashMap<String, String>();
            map.put("message", encoded);
            map.put("user", service.meId);
            map.put("type", "image");
            map.put("date", getCurrentTimeStamp());
            map.put("read", "false");
            messagesRef.push().setValue(map);
            messageArea.setText("");

        }
    }

    /**
     * Stores the file under folderRef with its last path segment as the name, so files with the
     * same name in one thread map to the same storage object.
     */
    private void uploadFromFile(String mFileUri) {
        Uri file = Uri.fromFile(new File(mFileUri));

        // Create a reference to the file to upload
        StorageReference chatPhotoRef = folderRef.child(file.getLastPathSegment());


        // Start the upload
         mUploadTask = chatPhotoRef.putFile(file);

            // Const keeps one shared progress dialog, which must be created before its buttons are
            // set; the failure and success listeners dismiss it.
            Const.initProgressDialog(ChatActivity.this);

            Const.mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mUploadTask.cancel();
                        }
                    });
       
            Const.mProgressDialog.setButton(ProgressDialog.BUTTON_NEUTRAL, "Pause", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mUploadTask.pause();
                }
            });
   
            Const.mProgressDialog.show();
        // Register observers to listen for when the upload is done or if it fails
        mUploadTask.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        // Handle unsuccessful uploads

                        Const.dismissProgressDialog();
                        TastyToast.makeText(ChatActivity.this.getApplicationContext(), String.format("%s: %s", "Failure", exception.getMessage()), TastyToast.LENGTH_LONG, TastyToast.ERROR);

                    }
                })
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // On success, sends an "image" message holding the download URL instead of
                        // Base64 data.
                        Const.dismissProgressDialog();
                        TastyToast.makeText(ChatActivity.this.getApplicationContext(), "تم الرفع بنجاح", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("message", taskSnapshot.getDownloadUrl().toString());
                        map.put("user", service.meId);
                        map.put("type", "image");
                        map.put("date", getCurrentTimeStamp());
                        map.put("read", "false");

                        messagesRef.push().setValue(map);


                    }
                })
                .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                        // Observe upload progress
                        long bytesTransferred = taskSnapshot.getBytesTransferred();
                        long totalByteCount = taskSnapshot.getTotalByteCount();

                        // Multiplies in long before dividing so the percentage is not cut to 0,
                        // e.g. 100*512000/2048000 = 25.
                        int progress = (int) (100L * bytesTransferred / totalByteCount);

                        Const.setProgress(progress);
                    }
                })
                .addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {

                    }
                });
    }

    /**
     * Builds the descriptor as the other participant sees it (meId and chatWith swapped, same
     * RequestID, this user's employee picture) and sends it to the server for chatWith. The reply
     * only dismisses the progress dialog.
     */
    public void sendPushNoti() {

        Gson gson = new Gson();

        UserDetailsService otherSide = new UserDetailsService();
        otherSide.setMeId(service.getChatWith());
        otherSide.setChatWith(service.getMeId());
        otherSide.setRequestID(service.getRequestID());
        otherSide.setPic(session.getEmpData().getEmp_pic_url());


        String json = gson.toJson(otherSide);
        // Applies toJson a second time to wrap the JSON text as a JSON string literal, e.g.
        // {"a":1} becomes "{\"a\":1}", and that is the form senChatNoti receives.
        Call<BaseResonse> call = apiService.senChatNoti(service.getChatWith(), gson.toJson(json));

        call.enqueue(new Callback<BaseResonse>() {
            @Override
            public void onResponse(Call<BaseResonse> call, Response<BaseResonse> response) {
                progress.dismiss();

            }

            @Override
            public void onFailure(Call<BaseResonse> call, Throwable t) {

            }
        });

    }

    /**
     * Gives hour and minute with AM/PM in English, e.g. 03:07 PM, with no date part.
     */
    public String getCurrentTimeStamp() {
        SimpleDateFormat sdfDate = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        String strDate = sdfDate.format(new Date());
        return strDate;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean success = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }

    /**
     * Turns one database node into a ChatModel. Optional fields default to empty strings and read
     * defaults to true, while user and type must be present. An unread message from the other side
     * is marked read in the database, and that change comes back through onChildChanged.
     */
    public void AddChild(DataSnapshot dataSnapshot) {


        Map map = dataSnapshot.getValue(Map.class);
        String message = "";
        String lat = "";
        String lng = "";
        String date = "";
        boolean read = true;
        if (map.get("message") != null)
            message = map.get("message").toString();
        if (map.get("lat") != null)
            lat = map.get("lat").toString();
        if (map.get("lng") != null)
            lng = map.get("lng").toString();

        // Parses read with Boolean.parseBoolean, so any value other than "true" (ignoring case)
        // counts as false.
        if (map.get("read") != null)
            read = Boolean.parseBoolean(map.get("read").toString());

        if (map.get("date") != null)
            date = map.get("date").toString();

        String userName = map.get("user").toString();
        String type = map.get("type").toString();

        ChatModel chatModel = new ChatModel();
        chatModel.setDate(date);
        chatModel.setLat(lat);
        chatModel.setRead(read);
        chatModel.setLng(lng);
        chatModel.setKey(dataSnapshot.getKey());
        chatModel.setMessage(message);
        chatModel.setMessageType(type);
        chatModel.setUser(userName);
        chatModel.setPicEmp(service.pic);
        chatModel.setPicUser(session.getEmpData().getEmp_pic_url());


        // Sets type 1 for messages whose user equals meId and type 2 for all others.
        if (userName.equals(service.meId))
            chatModel.setType(1);
        else {
            chatModel.setType(2);
            if (!read )
            messagesRef.child(chatModel.getKey()).child("read").setValue("true");
        }

        chatModels.add(chatModel);

        // Posts the refresh and the scroll to the last row so they run after the model has been
        // added.
        ChatlistView.post(new Runnable() {
            @Override
            public void run() {
                chatAdapter.notifyDataSetChanged();
                ChatlistView.setSelection(chatAdapter.getCount() - 1);
            }
        });


    }

    /**
     * Finds the model with the same push key and overwrites every field from the snapshot, so it
     * keeps its list position; the read write-back from AddChild is not repeated here.
     */
    public void UpdateChild(DataSnapshot dataSnapshot) {

        for (int i = 0; i < chatModels.size(); i++) {
            if (chatModels.get(i).getKey().equals(dataSnapshot.getKey())) {
                Map map = dataSnapshot.getValue(Map.class);
                String message = "";
                String lat = "";
                String lng = "";
                String date = "";
                boolean read = true;
                if (map.get("message") != null)
                    message = map.get("message").toString();
                if (map.get("lat") != null)
                    lat = map.get("lat").toString();
                if (map.get("lng") != null)
                    lng = map.get("lng").toString();

                if (map.get("read") != null)
                    read = Boolean.parseBoolean(map.get("read").toString());

                if (map.get("date") != null)
                    date = map.get("date").toString();

                String userName = map.get("user").toString();
                String type = map.get("type").toString();

                chatModels.get(i).setDate(date);
                chatModels.get(i).setLat(lat);
                chatModels.get(i).setRead(read);
                chatModels.get(i).setLng(lng);
                chatModels.get(i).setMessage(message);
                chatModels.get(i).setMessageType(type);
                chatModels.get(i).setUser(userName);
                chatModels.get(i).setPicEmp(service.pic);
                chatModels.get(i).setPicUser(session.getEmpData().getEmp_pic_url());

                if (userName.equals(service.meId))
                    chatModels.get(i).setType(1);
                else {
                    chatModels.get(i).setType(2);
                }
                chatAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Keeps the listener active only while the activity is in the foreground. Attaching it replays
     * every message of the node, so the list is emptied first.
     */
    @Override
    protected void onPause() {
        super.onPause();
        messagesRef.removeEventListener(childEventListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        chatModels.clear();
        chatAdapter.notifyDataSetChanged();
        messagesRef.addChildEventListener(childEventListener);
    }

    /**
     * Adds one item per entry of R.array.popup with its array index as item id;
     * onContextItemSelected treats id 0 as copy and id 1 as share.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.list_chat) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            //create a menu
            String[] menuItems = getResources().getStringArray(R.array.popup);
            for (int i = 0; i < menuItems.length; i++)
                menu.add(Menu.NONE, i, i, menuItems[i]);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        // Uses info.position directly on chatModels, which works because the adapter is built on
        // the same list.
        ChatModel selectedMessage = chatModels.get(info.position);

        if (menuItemIndex == 0) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies the message field as it is, which for location and image messages is the URL
            // or the Base64 text.
            android.content.ClipData clip = android.content.ClipData.newPlainText(selectedMessage.getMessage(), selectedMessage.getMessage());
            clipboard.setPrimaryClip(clip);
        } else if (menuItemIndex == 1) {
            String messageText = selectedMessage.getMessage();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // Shares the message text after a fixed prefix line through the system chooser.
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "\n\n");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "برنامج  طبخ السلطانة\n" + messageText);
            startActivity(Intent.createChooser(sharingIntent, "نشر الرسالة"));
        }
        return true;
    }


}
