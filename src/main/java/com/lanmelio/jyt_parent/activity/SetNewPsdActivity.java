package com.lanmelio.jyt_parent.activity;

public class SetNewPsdActivity extends BaseActivity {
}
