/*
 * Shows one Exercise, taken from the "question" extra, inside a QuestionFragment placed in
 * R.id.main, with the flag "show" set to true. The exercise is marked with setAnswer(true) before
 * it goes into the fragment's arguments.
 */
package com.drabelix.activity;

import android.os.Bundle;

import com.drabelix.afinal.bean.Exercise;
import com.drabelix.fragment.QuestionFragment;
import com.cynovex.answer.R;

public class ErrorQuestionDetailActivity extends BaseActivity{

	private Exercise exercise;
	
	private QuestionFragment fragment;
	
	@Override
	protected void initData() {
		// A missing extra gives null here, and the next line then throws.
		exercise = (Exercise) getIntent().getSerializableExtra("question");
		exercise.setAnswer(true);
		fragment = new QuestionFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("question", exercise);
		bundle.putBoolean("show", true);
		fragment.setArguments(bundle);
		// After a configuration change the restored fragment is already there.
		if (getSupportFragmentManager().findFragmentById(R.id.main) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.main, fragment).show(fragment).commit();
		}
	}

	@Override
	protected void initID() {
		
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_error_question_detail);
	}

}
