package com.lanmelio.jyt_parent.imhx.activity;

import com.lanmelio.jyt_parent.activity.BaseActivity;

public class ChatActivity extends BaseActivity {
}
