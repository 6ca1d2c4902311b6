package com.beldera.app.traits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.AutoCompleteTextView;

import com.beldera.app.R;
import com.beldera.app.ServerTest;
import com.beldera.app.domain.ActicityInfos;
import com.beldera.app.find.date.Trait_Schoolcompany;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TraitsTest extends ServerTest {

	@Test
	public void schoolNotAmongTheSuggestionsIsRefused() throws Exception {
		signIn("13800000003");
		final Trait_Schoolcompany editor = Robolectric.setupActivity(Trait_Schoolcompany.class);
		final AutoCompleteTextView school = (AutoCompleteTextView) editor.findViewById(R.id.school);
		school.setText("北京大");
		waitFor(new Condition() {
			public boolean holds() {
				return school.getAdapter() != null && school.getAdapter().getCount() == 2;
			}
		});
		editor.findViewById(R.id.tv_school_back).performClick();
		assertEquals("重输关键字选择学校", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		assertEquals("不限", ActicityInfos.getInstance().getPartner_schools());
	}
}
