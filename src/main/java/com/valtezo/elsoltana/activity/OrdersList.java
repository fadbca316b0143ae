/*
 * Lists the current requests, fetched by initData from apiService.getRequest, in a swipe-menu list
 * where swiping a row left reveals a single delete button. Deleting asks the server first and
 * removes the row locally only on success, while accept and reject send a status update and then
 * reload the whole list. Row buttons carry their RequestTransaction in the view tag, which the
 * handlers read; the details handler opens OrderWaiting with it. The RequestTransactionEntities
 * field and the adapter's list are shared state that each reload replaces together.
 */
package com.valtezo.elsoltana.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.sdsmdg.tastytoast.TastyToast;
import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.adpter.RequestAdapter;
import com.valtezo.elsoltana.model.BaseResonse;
import com.valtezo.elsoltana.model.RequestTransaction;
import com.valtezo.elsoltana.model.RequestTransactionResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class OrdersList extends BaseActivity {
    /**
     * Positions from the swipe menu are looked up in this list, so it must hold the same rows, in
     * the same order, as the adapter shows.
     */
    List<RequestTransaction> RequestTransactionEntities = new ArrayList<>();
    RequestAdapter requestAdapter;
    SwipeMenuListView ordersRC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressLint("InflateParams") View contentView = inflater.inflate(R.layout.activity_orders_list, null, false);
        frameLayout.addView(contentView, 0);
        toolbar.setTitle("الطلبات");
        ordersRC = findViewById(R.id.orders_rc);
        // The adapter keeps this first list; initData later creates a new list and passes it
        // through UpdateList, so the field and the adapter must stay in step.
        requestAdapter = new RequestAdapter(getApplicationContext(), RequestTransactionEntities);
        ordersRC.setAdapter(requestAdapter);
        // Every row gets the same menu holding one delete item, 90 dp wide on a red background,
        // which is why the click handler only acts on index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete_black_24dp);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        ordersRC.setMenuCreator(creator);
        // Only a leftward swipe opens the menu.
        ordersRC.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        // position is the row in the list and index is the item within its menu; 0 is the delete
        // item added by the creator.
        ordersRC.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The id is read when the swipe happens, so the server is asked to delete
                        // the row shown at that moment.
                        Call<BaseResonse> call = apiService.deleteRequest(RequestTransactionEntities.get(position).getRequest_id());
                        call.enqueue(new Callback<BaseResonse>() {
                            @Override
                            public void onResponse(Call<BaseResonse> call, retrofit2.Response<BaseResonse> response) {
                                // position is captured when the swipe happens; if initData
                                // replaces the list before this response arrives, this removes
                                // whatever row is now at that index. The row stays when the server
                                // refuses or answers with an HTTP error status.
                                if (response.body() == null || response.body().getError()) {
                                    TastyToast.makeText(getApplicationContext(), getString(R.string.server_error), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                                    return;
                                }
                                // Removing from the field list and then notifying keeps the
                                // adapter, which shares this list after UpdateList, in step with
                                // the server.
                                RequestTransactionEntities.remove(position);
                                requestAdapter.notifyDataSetChanged();
                                Toast.makeText(getApplicationContext(), "تم الحذف بنجاح", Toast.LENGTH_LONG).show();


                            }

                            @Override
                            public void onFailure(Call<BaseResonse> call, Throwable t) {
                                // On a transport failure nothing is removed.
                                TastyToast.makeText(getApplicationContext(), "لايوجد اتصال بالانترنت", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                            }
                        });

                        break;

                }
                return false;
            }

        });

        initData();
    }


    /**
     * The clicked view's tag must be the row's RequestTransaction; a tag of another type throws
     * ClassCastException, and a null tag makes ChangeStatus throw when it reads the id.
     */
    public void AcceptRequest(View view) {
        RequestTransaction requestTransaction = (RequestTransaction) view.getTag();
        ChangeStatus(requestTransaction, "ACCEPT_RQUEST");

    }

    public void RejectRequest(View view) {
        RequestTransaction requestTransaction = (RequestTransaction) view.getTag();
        ChangeStatus(requestTransaction, "REJECT_RQUEST");
    }

    /**
     * Passes the request under "requestTransaction", the key OrderWaiting's init reads with
     * getSerializableExtra.
     */
    public void GotoRequestDetails(View view) {
        RequestTransaction requestTransaction = (RequestTransaction) view.getTag();
        Intent i = new Intent(this, OrderWaiting.class);
        i.putExtra("requestTransaction", requestTransaction);
        startActivity(i);
    }

    /**
     * Reloads the list on any HTTP response without reading the body, so the rows show whatever
     * status the server now holds.
     */
    public void ChangeStatus(RequestTransaction requestTransaction, String Status) {
        progress.show();
        Call<BaseResonse> call = apiService.UpdateStatus(requestTransaction.getRequest_id(), Status);
        call.enqueue(new Callback<BaseResonse>() {
            @Override
            public void onResponse(Call<BaseResonse> call, retrofit2.Response<BaseResonse> response) {
                initData();
                progress.dismiss();

            }

            @Override
            public void onFailure(Call<BaseResonse> call, Throwable t) {
                TastyToast.makeText(getApplicationContext(), "لايوجد اتصال بالانترنت", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                progress.dismiss();
            }
        });
    }

    /**
     * Converts density-independent pixels to pixels for the current screen, truncating the result;
     * 90 dp at density 3.0 gives 270 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Fetches all requests and replaces the list; it runs from onCreate and after each status
     * change.
     */
    public void initData() {
        progress.show();
        Call<RequestTransactionResponse> call = apiService.getRequest();
        call.enqueue(new Callback<RequestTransactionResponse>() {
            @Override
            public void onResponse(Call<RequestTransactionResponse> call, retrofit2.Response<RequestTransactionResponse> response) {
                // body() is null on an HTTP error response; a null array shows the "no orders" toast.
                if (response.body() == null) {
                    TastyToast.makeText(getApplicationContext(), getString(R.string.server_error), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    progress.dismiss();
                    return;
                }
                RequestTransaction[] requestTransactionarr = response.body().getRequestTransaction();
                // Rows are copied into a new list in server order, so position i in the list
                // matches element i of the array.
                RequestTransactionEntities = new ArrayList<>();
                if (requestTransactionarr != null) {
                    for (int i = 0; i < requestTransactionarr.length; i++) {
                        RequestTransactionEntities.add(requestTransactionarr[i]);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "لايوجد طلبات", Toast.LENGTH_LONG).show();
                }
                // Updated either way, so the adapter shows the same rows as the field.
                requestAdapter.UpdateList(RequestTransactionEntities);
                progress.dismiss();

            }

            @Override
            public void onFailure(Call<RequestTransactionResponse> call, Throwable t) {
                TastyToast.makeText(getApplicationContext(), "لايوجد اتصال بالانترنت", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                progress.dismiss();
            }
        });
    }


}
