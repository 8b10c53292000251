package com.lanmelio.jyt_parent.activity;

public class SearchActivity extends BaseActivity {
}
