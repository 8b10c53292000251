package com.lanmelio.jyt_parent.activity;

public class AddressbookActivity extends BaseActivity {
}
