package com.calletro.feed.util.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.util.OSUtil;

/**
 * The "connect Facebook / Twitter" row.
 */
public class ConnectViewHolder {

    public View fbConnectButton;
    public View twConnectButton;
    public ImageView closeButton;
    public TextView connectText;

    public ConnectViewHolder(View view) {
        fbConnectButton = view.findViewById(OSUtil.getResourceId("connect_facebook_button_container"));
        twConnectButton = view.findViewById(OSUtil.getResourceId("connect_twitter_button_container"));
        closeButton = (ImageView) view.findViewById(OSUtil.getResourceId("close_button_connection_window"));
        connectText = (TextView) view.findViewById(OSUtil.getResourceId("connect_text"));
    }
}
