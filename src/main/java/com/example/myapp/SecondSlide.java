/*
 * Supplies the second intro slide by inflating its layout, unattached, because the pager adds the
 * view to its container itself.
 */
package com.example.myapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvara.R;

// 引导第二页
public class SecondSlide extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.intro2, container, false);
	}
}
