/*
 * Backs a ListView of orders, each row showing a request number, a status label, and detail,
 * accept and reject buttons. getView reuses convertView when one is given and stores the row's
 * views in adapter fields. StatusString then reads RLRequest from those fields to enable or dim
 * the row, so it must run after getView has assigned them. The number view and all three buttons
 * are tagged with the RequestTransaction so click handling can recover it.
 */
package com.valtezo.elsoltana.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.model.RequestTransaction;

import java.util.List;

public class RequestAdapter extends BaseAdapter {
    String TAG = "RequestAdapter";
    private Context mContext;
    private List<RequestTransaction> RequestTransactionEntities;
    public TextView TypeService;
    public TextView RequestNumber;
    public TextView RequestStatus;
    Button DetailBtn;
    RelativeLayout RLRequest;

    public RequestAdapter(Context context, List<RequestTransaction> requestTransaction) {
        mContext = context;
        RequestTransactionEntities = requestTransaction;

    }

    public void UpdateList(List<RequestTransaction> requestTransaction) {
        RequestTransactionEntities = requestTransaction;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return RequestTransactionEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return RequestTransactionEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.orders_list_item, parent, false);
        }

        // These lookups run on every call, including for recycled rows, so the fields always refer
        // to the row being bound.
        RequestNumber = (TextView) convertView.findViewById(R.id.RequestNumber);
        RequestStatus = (TextView) convertView.findViewById(R.id.RequestStatus);
        DetailBtn = (Button) convertView.findViewById(R.id.DetailBtn);
        RLRequest = (RelativeLayout) convertView.findViewById(R.id.RLRequest);

        RequestTransaction requestTransaction = RequestTransactionEntities.get(position);
        // The displayed number is the literal 100 followed by the id; for example, id 42 shows as
        // 10042.
        RequestNumber.setText("100" + requestTransaction.getRequest_id());
        RequestStatus.setText(StatusString(requestTransaction.getRequest_status()));
        RequestNumber.setTag(requestTransaction);
        DetailBtn.setTag(requestTransaction);
        // The accept and reject buttons are found inline and tagged the same way as the detail
        // button.
        convertView.findViewById(R.id.AcceptBtn).setTag(requestTransaction);
        convertView.findViewById(R.id.RejectBtn).setTag(requestTransaction);
        return convertView;

    }

    /**
     * Maps a status code to a label and sets RLRequest. Pending, accepted and rejected keep it
     * enabled at full opacity, while completed and cancelled disable it at half opacity. An
     * unknown code returns an empty string and leaves RLRequest as a recycled row had it; a null
     * code throws NullPointerException.
     */
    public String StatusString(String Status) {
        String returnedStatus = "";
        if (Status.equals("PENDING_REQUEST")) {

            RLRequest.setEnabled(true);
            RLRequest.setAlpha(1.0f);
            returnedStatus = "بانتظار الموافقة";
        } else if (Status.equals("ACCEPT_RQUEST")) {

            RLRequest.setEnabled(true);
            RLRequest.setAlpha(1.0f);
            returnedStatus = "تمت الموافقة";
        } else if (Status.equals("REJECT_RQUEST")) {
            RLRequest.setEnabled(true);
            RLRequest.setAlpha(1.0f);
            returnedStatus = "تم الرفض";
        } else if (Status.equals("COMPLETE_RQUEST")) {
            RLRequest.setEnabled(false);
            RLRequest.setAlpha(0.5f);
            returnedStatus = "تم اكتمال الطلب";
        } else if (Status.equals("CANCEL_RQUEST")) {
            RLRequest.setEnabled(false);
            RLRequest.setAlpha(0.5f);
            returnedStatus = "تم الغاء الطلب";
        } else if (Status.equals("CANCEL_REQUEST")) {
            RLRequest.setEnabled(false);
            RLRequest.setAlpha(0.5f);
            returnedStatus = "تم الغاء الطلب";
        }

        return returnedStatus;
    }
}
