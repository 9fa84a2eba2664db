/*
 * Shows a two-field form whose button saves a contact through SectionDataHelper and reports the
 * result with a toast. The database is created only on the first valid save, so refused saves
 * leave no file behind.
 */
package com.calbetia.fastcall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

/*
 * New contact form: saves a name and a phone number into contacts of fastTel.sqlite.
 */
public class NewContactActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newcontact);

		final EditText txtName = (EditText) findViewById(R.id.txtName);
		final EditText txtPhone = (EditText) findViewById(R.id.txtPhone);
		findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = txtName.getText().toString();
				String phone = txtPhone.getText().toString();
				// An empty name or phone stops here, before any database work, so nothing is
				// created or written.
				if (name.length() == 0 || phone.length() == 0) {
					Toast.makeText(NewContactActivity.this, R.string.txt_newcontact_saveerror, Toast.LENGTH_SHORT).show();
					return;
				}
				SectionDataHelper db = new SectionDataHelper(NewContactActivity.this);
				try {
					// Creates the database if needed before the insert; an IOException is rethrown
					// as an unchecked Error.
					db.createDataBase();
				} catch (IOException e) {
					throw new Error(e);
				}
				// Only name and tel are set on the new contact.
				FastContact contact = new FastContact();
				contact.setName(name);
				contact.setTel(phone);
				db.addContact(contact);
				Toast.makeText(NewContactActivity.this, R.string.txt_newcontact_saveok, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
