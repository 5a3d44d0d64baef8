/*
 * Result screen after an answer round: it shows the correct and wrong counts taken from the
 * intent, then either opens ErrorQuestionActivity with the answered exercises or restarts
 * AnswerActivity with the same cid, cname, type and isfree.
 */
package com.drabelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabelix.afinal.bean.Exercise;
import com.cynovex.answer.R;

import java.io.Serializable;
import java.util.List;

public class CheckErrorQuestiongActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_error_count;
	private TextView tv_result_count;
	private TextView tv_true_count;
	private Button btn_check_result;
	private Button btn_restart;
	private int error_count;
	private int true_count;
	private List<Exercise> exercises;
	private String cid;
	private String cname;
	private int type;
	private boolean isfree;
	@Override
	protected void initData() {
		// Missing counts default to 0, and a missing type to -1, which is forwarded unchanged on
		// restart.
		error_count = getIntent().getIntExtra("error", 0);
		true_count = getIntent().getIntExtra("true", 0);
		cid = getIntent().getStringExtra("cid");
		cname = getIntent().getStringExtra("cname");
		type = getIntent().getIntExtra("type", -1);
		isfree = getIntent().getBooleanExtra("isfree", false);
		// A null result here is passed on as null to ErrorQuestionActivity.
		exercises = (List<Exercise>) getIntent().getSerializableExtra("question");
		// The score shown is the number of correct answers, so 8 correct and 2 wrong shows 8分.
		tv_result_count.setText(true_count+"分");
		tv_error_count.setText("错误:"+error_count+"题");
		tv_true_count.setText("正确:"+true_count+"题");
	}

	@Override
	protected void initID() {
		tv_error_count= (TextView) findViewById(R.id.tv_false_count);
		tv_result_count= (TextView) findViewById(R.id.tv_result_count);
		tv_true_count= (TextView) findViewById(R.id.tv_true_count);
		btn_check_result= (Button) findViewById(R.id.btn_check_result);
		btn_restart= (Button) findViewById(R.id.btn_restart);
		btn_check_result.setOnClickListener(this);
		btn_restart.setOnClickListener(this);
		
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_check_error_question);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_check_result:
			Intent intent = new Intent(CheckErrorQuestiongActivity.this,ErrorQuestionActivity.class);
			// The cast needs the received list to be a Serializable implementation such as
			// ArrayList.
			intent.putExtra("question", (Serializable)exercises);
			startActivity(intent);
			break;
		case R.id.btn_restart:
			// Only cid, type, cname and isfree are carried over; bookid and ismore are not sent.
			Intent restartIntent = new Intent(CheckErrorQuestiongActivity.this, AnswerActivity.class);
			restartIntent.putExtra("cid", cid);
			restartIntent.putExtra("type", type);
			restartIntent.putExtra("cname", cname);
			restartIntent.putExtra("isfree", isfree);
			// Restart always uses random order, whatever mode produced this result.
			restartIntent.putExtra("randomOrorder", "random"); 
			startActivity(restartIntent);
			break;

		default:
			break;
		}
	}

}
