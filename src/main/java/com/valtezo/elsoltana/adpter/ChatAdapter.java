/*
 * Backs a ListView of chat messages held as ChatModel objects. getView builds each row from one of
 * two layouts, picked by the message's type, and fills in the avatar, read marker, date and body.
 * The body is text, an image loaded with Glide, or a location icon that opens a maps navigation
 * intent. A single Dialog, built in the constructor, is shared by every row: tapping an image row
 * calls ImageDialog, which loads the picture into that dialog's ImageView and shows it. UpdateList
 * swaps the whole backing list and asks the list to redraw.
 */
package com.valtezo.elsoltana.adpter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.model.ChatModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ChatAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChatModel> chatModels;
    /**
     * ImageView inside the shared dialog; ImageDialog loads the enlarged picture into it.
     */
    ImageView MaleImage;
    Dialog dialog;
    /**
     * These row view fields are reassigned on every getView call, so once it returns they refer
     * only to the most recently built row.
     */
    public TextView messagetitle, time, dateTv;
    CircleImageView profileImage;
    ImageView message_image;

    ImageView seenIV;

    public ChatAdapter(Context context, List<ChatModel> chatModelList) {
        mContext = context;
        chatModels = chatModelList;

        // The dialog is created once here, with no title bar and the male_image_dialog layout, and
        // is then reused for every tapped image.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.male_image_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        // Starting from the window's current attributes means only width, height and gravity
        // change: full width, height fitted to content, centered.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        MaleImage = (ImageView) dialog.findViewById(R.id.MaleImage);
        Button close = (Button) dialog.findViewById(R.id.close);

        // The close button only hides the dialog, so the next ImageDialog call can show it again.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setAttributes(lp);
        // A transparent window background lets the dialog layout show without the default window
        // background behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Only the reference is replaced and no items are copied, so later changes to the passed list
     * show up at the next redraw.
     */
    public void UpdateList(List<ChatModel> chatModelList) {
        chatModels = chatModelList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chatModels.size();
    }

    @Override
    public Object getItem(int position) {
        return chatModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a message when UpdateList
        // changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Type 1 rows use message_to and the user's picture; any other type uses message_from and
        // the employee's picture.
        ChatModel chatModel = chatModels.get(position);
        if (chatModel.getType() == 1) {
            // A new row is inflated on each call instead of reusing convertView. This keeps the
            // layout matching this message's type even when a recycled row came from the other
            // type.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_to, parent, false);

        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_from, parent, false);
        }
        seenIV = (ImageView) convertView.findViewById(R.id.seen);

        profileImage = (CircleImageView) convertView.findViewById(R.id.profile_image);
        time = (TextView) convertView.findViewById(R.id.time);
        messagetitle = (TextView) convertView.findViewById(R.id.message);
        message_image = (ImageView) convertView.findViewById(R.id.message_image);
        dateTv = (TextView) convertView.findViewById(R.id.date);

        if (chatModel.getType() == 1) {
            // The avatar path is appended to the media host base. Glide loads it at 80x80, caches
            // it on disk, crops it to a circle and shows a placeholder until it arrives.
            Glide.with(mContext).load("http://media-host.example/service/" + chatModel.getPicUser())
                    .override(80, 80)
                    .placeholder(R.drawable.user_icon_white)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .into(profileImage);
        } else {
            Glide.with(mContext).load("http://media-host.example/service/" + chatModel.getPicEmp()).centerCrop().override(80, 80)
                    .placeholder(R.drawable.emp_image_prof)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new CropCircleTransformation(mContext)).into(profileImage);
        }

        if (chatModel.isRead()) {
            seenIV.setImageResource(R.drawable.seen);
        } else {
            seenIV.setImageResource(R.drawable.unseen);
        }
        dateTv.setText(chatModel.getDate());

        // equals is called on getMessageType, so it must be non-null. A type other than text,
        // image or location leaves both body views as the layout inflated them.
        if (chatModel.getMessageType().equals("text")) {
            messagetitle.setText(chatModel.getMessage());
            message_image.setVisibility(View.GONE);
            messagetitle.setVisibility(View.VISIBLE);
        } else if (chatModel.getMessageType().equals("image")) {
            // For images the message field holds the picture's address, and it is loaded as is,
            // without the media host prefix.
            Glide.with(mContext).load(chatModel.getMessage()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(message_image);
            message_image.setVisibility(View.VISIBLE);
            messagetitle.setVisibility(View.GONE);
            message_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this row's chatModel, so the dialog shows this
                    // message's image even after the shared fields point to another row.
                    ImageDialog(chatModel.getMessage());
                }
            });

        } else if (chatModel.getMessageType().equals("location")) {

            message_image.setVisibility(View.VISIBLE);
            messagetitle.setVisibility(View.GONE);
            message_image.setImageResource(R.drawable.selectedlocation);
            message_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String messagemapp;
                    // Type 2 gets one place label and every other type gets the other; the label
                    // appears in parentheses after the coordinates as the destination name.
                    if (chatModel.getType() == 2)
                        messagemapp = "طبخ السلطانة - مكان العمبل";
                    else
                        messagemapp = "طبخ السلطانة - مكان السلطانة";
                    // Builds a directions URL with the message's coordinates as the destination.
                    // For example, lat 24.7 and lng 46.6 give daddr=24.7,46.6 followed by the
                    // label.
                    String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%s,%s (%s)",
                            chatModel.getLat(), chatModel.getLng(), messagemapp);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(uri));
                    // Because the intent is restricted to the Google Maps package, startActivity
                    // throws ActivityNotFoundException when that app is absent.
                    intent.setPackage("com.google.android.apps.maps");
                    // NEW_TASK is needed when mContext is not an Activity, because starting an
                    // activity from any other context requires it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Loads the image at the given address into the dialog's ImageView, center-cropped with the
     * launcher icon as placeholder, then shows the dialog built in the constructor.
     */
    public void ImageDialog(String messageToSet){

        Glide.with(mContext).load(messageToSet)
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(MaleImage);
        dialog.show();

    }
}
