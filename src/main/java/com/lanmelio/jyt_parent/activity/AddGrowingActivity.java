package com.lanmelio.jyt_parent.activity;

public class AddGrowingActivity extends BaseActivity {
}
