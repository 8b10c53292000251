package com.lanmelio.jyt_parent.activity;

public class NewsActivity extends BaseActivity {
}
