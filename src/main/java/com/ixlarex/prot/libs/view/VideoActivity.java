package com.ixlarex.prot.libs.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class VideoActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
