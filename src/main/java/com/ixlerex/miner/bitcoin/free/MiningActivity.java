package com.ixlerex.miner.bitcoin.free;

import androidx.appcompat.app.AppCompatActivity;

// Opened by the other screens, which call nothing on it.
public class MiningActivity extends AppCompatActivity {
}
