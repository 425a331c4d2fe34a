/*
 * Turns a list of chat messages into rows, placing the current user's messages in a right-side
 * layout and everyone else's in a left-side layout. Each getView call inflates a fresh row and
 * ignores convertView, so no row is reused. A message containing "<html" is loaded into a WebView
 * with JavaScript off; any other message is parsed as HTML into a TextView. The view of the pair
 * that is not used is hidden.
 */
package com.draterio.smart_crms.adapters.ticketingportal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.ticketingportal.Message;

import java.util.List;

public class MessagelistAdapter extends BaseAdapter {

    private Context context;
    private List<Message> message_items;

    /**
     * Overwritten on every getView call, so they only point at the views of the row built last.
     */
    private TextView text_message, txt_time;
    private WebView web, webview;
    TextView Name_from;

    public MessagelistAdapter(Context context, List<Message> items) {
        this.context = context;
        this.message_items = items;

    }

    @Override
    public int getCount() {
        return message_items.size();
    }

    @Override
    public Object getItem(int position) {
        return message_items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message m = message_items.get(position);

        View vi;

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The font is loaded from assets on every call and applied only to the right-side message
        // and time.
        Typeface face = Typeface.createFromAsset(context.getAssets(),
                "fonts/Humanst521_Lt_BT_Light.ttf");

        if (m.getSelf()) {
            vi = mInflater.inflate(R.layout.list_item_message_right, null);

            text_message = (TextView) vi.findViewById(R.id.txtMsg);
            text_message.setTypeface(face);
            webview = (WebView) vi.findViewById(R.id.webView1);
            txt_time = (TextView) vi.findViewById(R.id.txtTimeRight);
            txt_time.setTypeface(face);

            // A plain substring test, so "<html" anywhere in the text selects the WebView; the
            // transparent background lets the row layout show behind the page.
            if (m.getmessage().contains("<html")) {
                webview.getSettings().setJavaScriptEnabled(false);
                webview.loadDataWithBaseURL("", m.getmessage(), "text/html", "UTF-8", "");
                webview.setBackgroundColor(0x00000000);
                text_message.setVisibility(View.GONE);
            } else {
                text_message.setText(Html.fromHtml(m.getmessage()));
                webview.setVisibility(View.GONE);
            }

            txt_time.setText(m.gettime());
        } else {
            vi = mInflater.inflate(R.layout.list_item_msg_left, null);
            text_message = (TextView) vi.findViewById(R.id.txtMsg);
            web = (WebView) vi.findViewById(R.id.webView1);
            txt_time = (TextView) vi.findViewById(R.id.txtTimeLeft);

            if (m.getmessage().contains("<html")) {
                web.getSettings().setJavaScriptEnabled(false);
                web.loadDataWithBaseURL("", m.getmessage(), "text/html", "UTF-8", "");
                web.setBackgroundColor(0x00000000);
                text_message.setVisibility(View.GONE);
            } else {
                // toString drops the styling Html.fromHtml produced, so left-side messages show
                // plain text while right-side ones keep their styled spans.
                text_message.setText(Html.fromHtml(m.getmessage()).toString());
                web.setVisibility(View.GONE);
            }
            txt_time.setText(m.gettime());
        }
        return vi;
    }
}
