package com.draterio.smart_crms.fragments.oms;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.parametric_oms.AllLead;
import com.draterio.smart_crms.prefrences.Preferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.kobjects.base64.Base64;

/**
 * The form of a lead's current process step (installation and the like), as the server renders
 * it, in a WebView. Arguments: "Leaad_number" (the lead id), "process_id", "status" and
 * "process_name" (shown as the title). The page is POSTed from the module's script (pref
 * parametriqueCompleteUrl) with function "process_form"; what the user fills in is submitted by
 * the page itself. The host activity must be AllLead; its Back returns to MyWorkLead.
 */
public class Installation_webview extends Fragment {

    private WebView webView;
    private TextView tvProcessName;
    private AllLead lead;
    private String leadId, processId, status, processName;

    public Installation_webview() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_installation_webview, container, false);
        tvProcessName = (TextView) view.findViewById(R.id.tv_process_name);
        webView = (WebView) view.findViewById(R.id.webview_installation);
        lead = (AllLead) getActivity();

        Bundle b = getArguments();
        if (b != null) {
            leadId = b.getString("Leaad_number");
            processId = b.getString("process_id");
            status = b.getString("status");
            processName = b.getString("process_name");
        }
        tvProcessName.setText(processName);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links and form posts of the page stay inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                lead.showDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                lead.hideDialog();
            }
        });

        Preferences preferences = Preferences.getInstance(lead);
        String formUrl = preferences.getString("parametriqueCompleteUrl");
        String loginId = preferences.getString("login_id");
        String catId = preferences.getString("cat_id");

        StringBuilder body = new StringBuilder();
        addField(body, "cat_id", catId);
        addField(body, "function", "process_form");
        addField(body, "module_id", "4");
        addField(body, "id", loginId);
        addField(body, "lead_id", leadId);
        addField(body, "process_id", processId);
        addField(body, "status", status);
        try {
            webView.postUrl(formUrl, body.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Appends key=value to a form body, the value Base64 of its UTF-8 bytes (as the module's other
     * calls send it) and then URL-encoded. A null value is sent as "".
     */
    private static void addField(StringBuilder body, String key, String value) {
        try {
            String encoded = value == null ? "" : Base64.encode(value.getBytes("UTF-8"));
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(key).append('=').append(URLEncoder.encode(encoded, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        lead.hideDialog();
        webView.stopLoading();
        webView.destroy();
        super.onDestroyView();
    }
}
