/*
 * Shows the user's orders and turns each order's encoded description into display fields plus an
 * OrderBean for the payment screen. Binding loads the picture and URL-decodes the description. It
 * then splits the text into type name, pixel size, print size and DPI by searching for "x", "px",
 * "mm" and "DPI", and reads the status and the trailing color name. Each parsed value goes both to
 * the row's views and to a fresh OrderBean, which the click handler sends to PayActivity with the
 * status flag and order id.
 */
package com.example.id_photo.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.id_photo.R;
import com.example.id_photo.activity.PayActivity;
import com.example.id_photo.bean.OrderBean;
import com.example.id_photo.bean.OrderInfo;
import com.example.id_photo.utils.LoadImageUtils;

import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.InnerHolder> {

    private static final String TAG = "OrderAdapter";
    private List<OrderInfo.Order> list;
    private Context mContext;

    public OrderAdapter(List<OrderInfo.Order> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;

        notifyDataSetChanged ();
    }


    @Override
    public InnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        InnerHolder innerHolder = new InnerHolder(view);
        return innerHolder;
    }


    /**
     * True when content holds at least one digit anywhere; used to tell whether a candidate type
     * name still ends in size digits.
     */
    public boolean HasDigit(String content) {
        boolean flag = false;
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(content);
        if (m.matches()) flag = true;
        return flag;
    }

    @Override
    public void onBindViewHolder(InnerHolder holder, int position) {
        // A new bean for each bind, captured by this row's click listener, so each row opens
        // payment with its own values.
        OrderBean orderBean = new OrderBean ();
        OrderInfo.Order order = list.get(position);
        String img = order.getPicture();
        String finalImg = order.getPicturesmall();
        orderBean.setFinalImg ( finalImg );
        if (img != null) {
            LoadImageUtils.loadImage(mContext, holder.leftImageView, img);
            orderBean.setImg ( img );
        } else {
            holder.leftImageView.setImageBitmap(null);
            orderBean.setImg ( null );
        }




        String desc = order.getDesc();

        Log.d(TAG, "onBindViewHolder: " + desc);

        String pixel = null;
        String printSize = null;
        String dpi = null;
        String kind = null;


        try {

            // Any '%' not followed by two hex digits becomes "%25", so URLDecoder reads it as a
            // literal percent sign instead of throwing on a malformed escape.
            String escapedDesc = desc.substring(0, desc.length()).replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            String decodedDesc = URLDecoder.decode(escapedDesc, "UTF-8");

            // 类型名可能以 1 到 3 位数字结尾，去掉尾部数字
            String kind1 = decodedDesc.substring(0, decodedDesc.indexOf("x") - 2);
            // These cuts assume the first 'x' is the one between width and height, so the type
            // name must contain no 'x'. Example: "Passport295x413px25x35mm300DPIblue" has its 'x'
            // at 11, so kind1 is "Passport2", which has a digit, and kind2 is "Passport", which
            // does not, so kind becomes "Passport".
            String kind2 = decodedDesc.substring(0, decodedDesc.indexOf("x") - 3);
            String kind3 = decodedDesc.substring(0, decodedDesc.indexOf("x") - 4);

            boolean matches1 = HasDigit(kind1);
            boolean matches2 = HasDigit(kind2);
            boolean matches3 = HasDigit(kind3);

            // If kind1 has no digit, the width before 'x' had at most two digits. An 'x' before
            // index 4 makes a substring call throw, and the catch below absorbs it.
            if (matches1) {

                if (!matches2) {
                    kind = kind2;
                } else if (!matches3) {
                    kind = kind3;
                } else {
                    kind = "";
                }
            } else {
                kind = kind1;
            }

            // Compares with the text "null", not a null reference; a type spelled that way is
            // shown and stored as the custom label.
            if (!kind.equals("null")) {

                holder.tipView.setText(kind);
                orderBean.setOrder_type ( kind );
            } else {
                holder.tipView.setText("自定义");
                orderBean.setOrder_type ( "自定义" );
            }

            // The pixel size starts where the type ends, so all 3 or 4 digits of the width are kept
            // ("295x413px", not "95x413px").
            pixel = decodedDesc.substring(kind.length(), decodedDesc.indexOf("px") + 2);
            if (pixel != null) {
                holder.leftTextView.setText(pixel);
                orderBean.setPixel_size ( pixel );
            }

            // Print size runs from just after "px" up to, but not including, "mm", which gives
            // "25x35" in the example.
            printSize = decodedDesc.substring(decodedDesc.indexOf("px") + 2, decodedDesc.indexOf("mm"));
            if (printSize != null) {
                holder.middleTextView.setText(printSize);
                orderBean.setPrint_size ( printSize );
            }

            // Uses the last "mm" and the last "DPI", so the DPI keeps its unit: "300DPI" in the
            // example.
            dpi = decodedDesc.substring(decodedDesc.lastIndexOf("mm") + 2, decodedDesc.lastIndexOf("DPI") + 3);
            if (dpi != null) {
                holder.rightTextView.setText(dpi);
                orderBean.setResolution ( dpi );
            }


        } catch (Exception e) {
            // A failed step stops the parse there; fields after it are not set, and binding
            // carries on with the status and color.
            e.printStackTrace();
        }


        // Status "0" or empty means unpaid and "1" means paid; any other value leaves the icon and
        // the bean's flag as they were.
        if ("0".equals ( order.getStatus () ) || "".equals ( order.getStatus () )){
            holder.rightImageView.setBackground(mContext.getDrawable(R.mipmap.not_finish) );
            orderBean.setIs_finish ( "not_finish" );
        }else {
            if ("1".equals ( order.getStatus () )){
                holder.rightImageView.setBackground(mContext.getDrawable(R.mipmap.has_finish) );
                orderBean.setIs_finish ( "has_finish" );
            }
        }


        // Read from the raw desc, not the decoded text: everything after the last "DPI", such as
        // "blue". Suffixes other than blue, red and white leave the color view and the bean's
        // background unchanged.
        String colorSuffix = desc.substring ( desc.lastIndexOf ( "DPI" ) +3, desc.length () );
        switch (colorSuffix){
            case "blue":
                orderBean.setBackground ( "blue" );
                holder.colorView.setBackground ( mContext.getResources ().getDrawable (  R.color.deep_blue ));
                break;
            case "red":
                orderBean.setBackground ( "red" );
                holder.colorView.setBackground ( mContext.getResources ().getDrawable ( R.color.red ) );
                break;
            case  "white":
                orderBean.setBackground ( "white" );
                holder.colorView.setBackground (mContext.getResources ().getDrawable (  R.color.white67 ));
                break;
        }





        holder.itemView.setOnClickListener( v ->{
            Intent intent = new Intent ( mContext, PayActivity.class );
            intent.putExtra ( "orderBean", orderBean );
            intent.putExtra ( "type", "order" );
            intent.putExtra ( "pay_status", orderBean.getIs_finish () );
            intent.putExtra ( "order_id", order.getId () );

            mContext.startActivity ( intent );
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class InnerHolder extends RecyclerView.ViewHolder {
        private ImageView leftImageView;
        private TextView tipView;
        private TextView leftTextView;
        private TextView middleTextView;
        private TextView rightTextView;
        private ImageView rightImageView;
        private TextView colorView;

        public InnerHolder(View itemView) {
            super(itemView);
            leftImageView = itemView.findViewById(R.id.img);
            tipView = itemView.findViewById(R.id.tip);
            leftTextView = itemView.findViewById(R.id.left_text);
            middleTextView = itemView.findViewById(R.id.middle_text);
            rightTextView = itemView.findViewById(R.id.right_text);
            rightImageView = itemView.findViewById(R.id.right_img);
            colorView = itemView.findViewById(R.id.recycler);
        }
    }


}
