package com.lanmelio.jyt_parent.activity;

public class BabyBookDetailActivity extends BaseActivity {
}
