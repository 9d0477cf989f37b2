/*
 * Lets the user type a suggestion and returns it to the caller with result code 16 under the
 * "edit" extra. The left title button always returns the current text, even if it is empty. The
 * right button returns the text only when it is non-empty; otherwise it shows a toast and stays
 * open.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalia.meikangdoctor.R;

public  class MessageEditActivity extends Activity implements View.OnClickListener{
    private EditText et_edit;
    private ImageView title_image_left;
    private TextView title_image_right;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_edit);

        et_edit = (EditText) findViewById(R.id.et_edit);
        title_image_left = (ImageView) findViewById(R.id.title_image_left);
        title_image_left.setOnClickListener(this);
        title_image_right = (TextView) findViewById(R.id.title_image_right);
        title_image_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent =new Intent();
        switch (view.getId()){
            case R.id.title_image_left:
                // Concatenating with "" turns the Editable into a String. Empty input is still
                // returned, so the caller's suggestion can end up blank.
                intent.putExtra("edit",et_edit.getText()+"");
                setResult(16,intent);
                finish();
                break;
            case R.id.title_image_right:
                String edit=et_edit.getText().toString();
                // Only exactly empty text is rejected; text of spaces alone passes.
                if(!"".equals(edit)) {
                    intent.putExtra("edit", edit);
                    setResult(16, intent);
                    finish();
                }else {
                    Toast.makeText(MessageEditActivity.this,"请输入您的建议",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
