package com.landelin.ygtool.activity.all.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.all.CompanyWebActivity;
import com.landelin.ygtool.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class OfficialWebTest {
    /** The company's promotion screen, as the app opens it for the company's own page. */
    private static ExtensionActivity promotion(UserModel company) {
        HashMap<String, String> data = new HashMap<>();
        data.put("company_id", company.getUserid());
        data.put("user_id", company.getUserid());
        return Robolectric.buildActivity(ExtensionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExtensionActivity.class).putExtra("data", data)).setup().get();
    }

    /** A company whose avatar cannot be loaded still gets its official site's QR code, drawn without the logo. */
    @Test
    public void aSiteWhoseAvatarFailsStillDrawsItsCode() throws Exception {
        UserModel company = TestSupport.logInCompany(6, "美居装饰");
        company.setHeadimg("http://127.0.0.1:9/avatar.png");
        BaseActivity.setNowUser(company);
        ExtensionActivity promotion = promotion(company);

        promotion.findViewById(R.id.ll_menu1).performClick();
        ImageView code = TestSupport.next(promotion).findViewById(R.id.iv_qrcode);
        TestSupport.await(() -> code.getDrawable() != null);
        assertNotNull(code.getDrawable());
    }

    /** A new company's official site, opened from its promotion screen, draws the QR code of its page and previews it under its name. */
    @Test
    public void theOfficialSiteDrawsItsCode() throws Exception {
        UserModel company = TestSupport.logInCompany(6, "好家装饰");
        ExtensionActivity promotion = promotion(company);

        promotion.findViewById(R.id.ll_menu1).performClick();
        OfficialWebActivity site = TestSupport.next(promotion);
        ImageView code = site.findViewById(R.id.iv_qrcode);
        TestSupport.await(() -> code.getDrawable() != null);
        assertNotNull(code.getDrawable());

        site.findViewById(R.id.tv_right).performClick();
        CompanyWebActivity preview = TestSupport.next(site);
        assertEquals("好家装饰", preview.mTitle.getTitleText().getText().toString());
    }
}
