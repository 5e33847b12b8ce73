package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

/** Stand-in for QMUI's arch module, which is not served: the base activity of the screens. */
public class QMUIActivity extends AppCompatActivity {
}
