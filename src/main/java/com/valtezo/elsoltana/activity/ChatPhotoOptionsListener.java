/*
 * Handles a choice in a photo-options dialog by comparing the chosen label with string resources:
 * the camera label starts image capture, the gallery label starts an image picker, and cancel
 * closes the dialog.
 */
package com.valtezo.elsoltana.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.valtezo.elsoltana.R;

class ChatPhotoOptionsListener implements DialogInterface.OnClickListener {

    final ChatActivity activity;
    final CharSequence[] options;

    ChatPhotoOptionsListener(ChatActivity activity, CharSequence[] options){
         this.activity = activity;
         this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {

        // Matches on label text, so options must hold exactly these resource strings; any other
        // label does nothing.
        if (options[item].equals(activity.getString(R.string.takephotot))) {
            Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // Starts capture only if some app can handle it; otherwise the tap has no effect.
            if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(takePictureIntent, ChatActivity.CAMERA_REQUEST);
            }
        } else if (options[item].equals(activity.getString(R.string.gallaery))) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            activity.startActivityForResult(photoPickerIntent, ChatActivity.SELECT_PHOTO);
        } else if (options[item].equals(activity.getString(R.string.cancel))) {
            dialog.dismiss();
        }
    }


}
