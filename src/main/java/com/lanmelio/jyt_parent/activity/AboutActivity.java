package com.lanmelio.jyt_parent.activity;

public class AboutActivity extends BaseActivity {
}
