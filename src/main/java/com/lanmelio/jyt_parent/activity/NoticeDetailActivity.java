package com.lanmelio.jyt_parent.activity;

public class NoticeDetailActivity extends BaseActivity {
}
