/*
 * Builds QR code bitmaps from text with ZXing, plain or with a logo in the centre, and turns
 * scanned QR text into app actions. decodeTwoDcode parses a scanned string into a key/value map.
 * openPage4Decode and decodeUserid both read that map: the first picks a screen to open, or stores
 * a coupon record, based on "obj"; the second pulls out a user id. The only shared state is the
 * static IMAGE_HALFWIDTH, which createQRCodeWithLogo overwrites on every call before reading it.
 */
package com.landelin.ygtool.sdk.code.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.activity.all.home.CompanyRankActivity;
import com.landelin.ygtool.activity.all.home.DesignerRankActivity;
import com.landelin.ygtool.activity.commodity.CommodityInfoActivity;
import com.landelin.ygtool.activity.commodity.CommodityMainActivity;
import com.landelin.ygtool.activity.commodity.MaterialsDisplayActivity;
import com.landelin.ygtool.activity.commodity.MaterialsStoreActivity;
import com.landelin.ygtool.activity.commodity.SoftCommodityListActivity;
import com.landelin.ygtool.activity.company.home.CompanyDetailsActivity;
import com.landelin.ygtool.activity.designer.home.DesignerDetailsActivity;
import com.landelin.ygtool.activity.forum.CommentsActivity;
import com.landelin.ygtool.activity.forum.NewLogInfoActivity;
import com.landelin.ygtool.activity.groupbuy.GroupBuyActivity;
import com.landelin.ygtool.activity.groupbuy.GroupBuyDetailsActivity;
import com.landelin.ygtool.activity.project.OwnerProjectInfoActivity;
import com.landelin.ygtool.activity.project.ProjectInfoActivity;
import com.landelin.ygtool.activity.tailsale.TailSaleActivity;
import com.landelin.ygtool.database.dao.NewsDao;
import com.landelin.ygtool.database.model.Coupon;
import com.landelin.ygtool.model.MaterialsClassifyModel;
import com.landelin.ygtool.model.PostModel;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Hashtable;

public class CodeUtil {
	/**
	 * Half the side length of the square logo area, in pixels. createQRCodeWithLogo sets it to a
	 * tenth of the requested size before using it, so the value persists between calls.
	 */
	private static int IMAGE_HALFWIDTH = 50;// 宽度值，影响中间图片大小

	/**
	 * 创建二维码
	 *
	 * @param content
	 * @throws WriterException
	 */
	public static Bitmap CreateTwoDCode(String content) throws WriterException {
		// 生成矩阵
		BitMatrix matrix = new MultiFormatWriter().encode(content,
				BarcodeFormat.QR_CODE, 300, 300);
		// The encoder can return a matrix larger than the 300x300 requested when the content needs
		// more modules, so the real size is read back from the matrix.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// 二维矩阵转为一维像素数组,也就是一直横着排了
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Only dark modules are written; other entries keep the int default 0, which in
				// ARGB is fully transparent, so light areas come out transparent rather than
				// white.
				if (matrix.get(x, y)) {
					pixels[y * width + x] = 0xff000000;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * 创建指定边长的二维码
	 *
	 * @param content
	 * @param widthPix
	 * @return 二维码图片，生成失败时为null
	 */
	public static Bitmap createQRCode(String content, int widthPix) {
		try {

			// The UTF-8 hint makes non-ASCII text such as Chinese encode as UTF-8 bytes.
			Hashtable<EncodeHintType, String> hashtable = new Hashtable<EncodeHintType, String>();
			hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 指定字符编码为“utf-8”

			BitMatrix matrix = new QRCodeWriter().encode(content,
					BarcodeFormat.QR_CODE, widthPix, widthPix, hashtable);

			// Reuses the parameter as the real matrix side, which can exceed the request, so the
			// pixel array and bitmap match the matrix. Width alone is used because QR matrices are
			// square.
			widthPix = matrix.getWidth();
			int[] pixels = new int[widthPix * widthPix];

			// Unlike CreateTwoDCode, every pixel is written explicitly, giving an opaque
			// black-on-white image.
			for (int y = 0; y < widthPix; y++) {
				for (int x = 0; x < widthPix; x++) {

					if (matrix.get(x, y)) {
						pixels[y * widthPix + x] = 0xff000000;
					} else {
						pixels[y * widthPix + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, widthPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, widthPix);

			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 创建中间带logo的二维码
	 *
	 * @param content
	 * @param widthPix
	 * @param logoBitmap
	 * @return 二维码图片，生成失败时为null
	 */
	public static Bitmap createQRCodeWithLogo(String content, int widthPix,
			Bitmap logoBitmap) {
		try {
			// The logo spans 2 * IMAGE_HALFWIDTH, a fifth of the requested side. For example,
			// widthPix 300 gives 30, so the logo is scaled to 60x60.
			IMAGE_HALFWIDTH = widthPix / 10;
			Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 指定字符编码为“utf-8”
			// Level H error correction lets the code still decode with part of it covered, which
			// is what allows the logo to sit over the centre modules.
			hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 这样就能生成Logo二维码

			BitMatrix matrix = new QRCodeWriter().encode(content,
					BarcodeFormat.QR_CODE, widthPix, widthPix, hst);// 生成矩阵
			int width = matrix.getWidth();// 矩阵宽度
			int height = matrix.getHeight();// 矩阵高度
			// From here the actual matrix side is used, so halfW and halfH are the real centre
			// even when the encoder enlarged the matrix.
			widthPix = width;
			int halfW = width / 2;// 矩阵中心
			int halfH = height / 2;
			Matrix m = new Matrix();
			// 设置logo图片宽度
			float sx = (float) 2 * IMAGE_HALFWIDTH / logoBitmap.getWidth();//宽度相除
			// 设置logo图片高度
			float sy = (float) 2 * IMAGE_HALFWIDTH / logoBitmap.getHeight();
			m.setScale(sx, sy);// 设置缩放矩阵
			logoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0,
					logoBitmap.getWidth(), logoBitmap.getHeight(), m, false);// 将logo图片按martix设置的信息缩放

			int[] pixels = new int[widthPix * widthPix];
			for (int y = 0; y < widthPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					// The comparisons are strict, so with halfW 150 and half-width 30 only x from
					// 121 to 179 takes logo pixels. The lookup then uses logo columns 1 to 59 of
					// the 60-pixel scaled image.
					if (x > halfW - IMAGE_HALFWIDTH
							&& x < halfW + IMAGE_HALFWIDTH
							&& y > halfH - IMAGE_HALFWIDTH
							&& y < halfH + IMAGE_HALFWIDTH) {// 该位置用于存放图片信息
						// 记录图片每个像素信息
						pixels[y * width + x] = logoBitmap.getPixel(x - halfW
								+ IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
					} else {
						if (matrix.get(x, y)) {
							pixels[y * widthPix + x] = 0xff000000;
						} else {
							pixels[y * widthPix + x] = 0xffffffff;
						}
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, widthPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, widthPix);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 二维码扫描后处理数据
	 * 
	 * @param activity
	 * @param result
	 * @return 是否已处理
	 */
	public static boolean openPage4Decode(BaseActivity activity, String result) {
		// The map holds lower-cased keys and values from a link, or only a "user" entry for the
		// scanner format. A link is acted on only if it has an "ygjver" key and cmd=open.
		HashMap<String, String> map = decodeTwoDcode(result);
		boolean isDeal = false;
		if (map.get("ygjver") != null && "open".equals(map.get("cmd"))) {

			String obj = map.get("obj");
			if ("mall".equals(obj)) {// 材料仓库
				activity.startActivity(MaterialsStoreActivity.class);
				isDeal = true;
			} else if ("goods".equals(obj)) {// 材料
				activity.startActivity(CommodityInfoActivity.class,
						map.get("id"));
				isDeal = true;
			} else if ("goods_cat".equals(obj)) {// 材料主类
				if (map.get("id") == null || map.get("id").isEmpty()) {
					activity.startActivity(MaterialsStoreActivity.class);
				} else {
					MaterialsClassifyModel model = new MaterialsClassifyModel();
					model.setCategory_id(map.get("id"));
					model.setKey(map.get("key"));
					activity.startActivity(MaterialsDisplayActivity.class,
							model);
				}
				isDeal = true;
			} else if ("goods_search".equals(obj)) {// 材料主类+搜索关键字
				MaterialsClassifyModel model = new MaterialsClassifyModel();
				model.setCategory_id(map.get("id"));
				model.setKey(map.get("key"));
				activity.startActivity(MaterialsDisplayActivity.class, model);
				isDeal = true;
			} else if ("group".equals(obj)) {// 公装拼团详情
				activity.startActivity(GroupBuyDetailsActivity.class,
						map.get("id"));
				isDeal = true;
			} else if ("discount_package".equals(obj)) {// 优惠套餐
				// For coupon links nothing is opened. A record of type "4" and subtype "301" with
				// the scanned "ids" is stored locally, with user id "0" when nobody is logged in.
				Coupon coupon = new Coupon();
				if (BaseActivity.getNowUser() == null) {
					coupon.setUserId("0");
				} else {
					coupon.setUserId(BaseActivity.getNowUser().getUserid());
				}
				coupon.setType("4");
				coupon.setSubType("301");
				coupon.setIds(map.get("ids"));
				NewsDao dao = new NewsDao(activity);
				dao.insert(coupon);
				isDeal = true;
			} else if ("discount".equals(obj)) {// 优惠
				Coupon coupon = new Coupon();
				if (BaseActivity.getNowUser() == null) {
					coupon.setUserId("0");
				} else {
					coupon.setUserId(BaseActivity.getNowUser().getUserid());
				}
				coupon.setType("4");
				// This is the same as the package case, apart from subtype "303".
				coupon.setSubType("303");
				coupon.setIds(map.get("ids"));
				NewsDao dao = new NewsDao(activity);
				dao.insert(coupon);
				isDeal = true;
			} else if ("shop".equals(obj)) {// 商城详情
				activity.startActivity(CommodityMainActivity.class,
						map.get("id"));
				isDeal = true;
			} else if ("group_cat".equals(obj)) {// 公装拼团首页
				activity.startActivity(GroupBuyActivity.class);
				isDeal = true;
			} else if ("package_cat".equals(obj)) {// 软装首页
				activity.startActivity(SoftCommodityListActivity.class);
				isDeal = true;
			} else if ("poop_cat".equals(obj)) {// 尾货区首页
				activity.startActivity(TailSaleActivity.class);
				isDeal = true;
			} else if ("project".equals(obj)) {// 项目详情
				// The id is copied under "project_id" into the same parsed map, and the whole map
				// is passed to the page. Type "1" selects the owner screen.
				map.put("project_id", map.get("id"));
				if ("1".equals(BaseActivity.getNowType())) {// 业主端
					activity.startActivity(OwnerProjectInfoActivity.class, map);
				} else {// 设计师，公装，材料，商家
					activity.startActivity(ProjectInfoActivity.class, map);
				}
				isDeal = true;
			} else if ("article".equals(obj)) {// 头条详情
				if (BaseActivity.getNowUser() == null) {
					// When no one is logged in, uid is set to an empty string so the web page
					// always receives the key.
					map.put("uid", "");
				} else {
					map.put("uid", BaseActivity.getNowUser().getUserid());
				}
				activity.startActivityForResult(MyWebActivity.class, map,
						BaseActivity.REQUEST_CODE_MY_WEB);
				isDeal = true;
			} else if ("post".equals(obj)) {// 帖子详情
				PostModel model = new PostModel();
				model.setPost_id(map.get("id"));
				model.setSub_post_type(map.get("type"));
				// A post of type "13" opens the log detail page. Every other type, including a
				// missing one, opens the comments page. Both report back under
				// REQUEST_CODE_COMMENTS.
				if ("13".equals(map.get("type"))) {
					activity.startActivityForResult(NewLogInfoActivity.class,
							model, BaseActivity.REQUEST_CODE_COMMENTS);
				} else {
					activity.startActivityForResult(CommentsActivity.class,
							model, BaseActivity.REQUEST_CODE_COMMENTS);
				}
				isDeal = true;
			} else if ("user_list".equals(obj) && map.get("type") != null) {
				// A non-numeric type, or a type other than 3 or 6, opens
				// nothing but still reports handled.
				switch (parseType(map.get("type"))) {//商家/设计师列表
				case 3:// 设计师
					activity.startActivityForResult(
							DesignerRankActivity.class, null,
							BaseActivity.REQUEST_CODE_DESIGNER_RANK);
					break;
				case 6:// 商家
					activity.startActivityForResult(
							CompanyRankActivity.class, null,
							BaseActivity.REQUEST_CODE_COMPANY_RANK);
					break;
				}
				isDeal = true;
			} else if ("user".equals(obj) && map.get("type") != null) {
				// As with user_list, a type other than 3 or 6 opens nothing but is still reported
				// as handled. A missing type skips this branch, and the method returns false
				// unless the obj is "company".
				switch (parseType(map.get("type"))) {//商家/设计师详情
				case 3:// 设计师
					map.put("uid", map.get("id"));
					activity.startActivityForResult(
							DesignerDetailsActivity.class, map,
							65);
					break;
				case 6:// 商家
					activity.startActivity(CompanyDetailsActivity.class,
							map.get("id"));
					break;
				}
				isDeal = true;
			} else if ("company".equals(obj)) {// 商家详情
				activity.startActivity(CompanyDetailsActivity.class,
						map.get("id"));
				isDeal = true;
			}
		}
		return isDeal;
	}

	/**
	 * Maps unparsable text to 0. No switch case uses 0, so bad input opens nothing.
	 */
	private static int parseType(String type) {
		try {
			return Integer.parseInt(type);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 解析二维码中user
	 * 
	 * @param result
	 * @return 用户id，没有时为null
	 */
	public static String decodeUserid(String result) {
		HashMap<String, String> map = decodeTwoDcode(result);
		String uid = null;
		// A "user" key comes only from the scanner-format branch of decodeTwoDcode, so that format
		// is checked first. Otherwise the id comes from an open/user link, whatever its type.
		if (map.get("user") != null) {
			uid = map.get("user");
		} else if (map.get("ygjver") != null && "open".equals(map.get("cmd"))) {
			if ("user".equals(map.get("obj"))) {
				if (map.get("id") != null) {
					uid = map.get("id");
				}
			}
		}
		return uid;
	}

	/**
	 * 解析二维码信息
	 * 
	 * @param result
	 * @return 解析出的参数
	 */
	public static HashMap<String, String> decodeTwoDcode(String result) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The id is the text between the first '{' and the first '}'. For
		// "app:scanner.example;{42}" this stores user "42".
		if (result.indexOf("app:scanner.example;") != -1) {
			// 新二维码（用户统一），用户id在{}内
			map.put("user", result
					.substring(result.indexOf("{") + 1, result.indexOf("}")));
		} else if (result.contains("http")) {
			// 首页二维码(特定条件需要进入特定页面)
			result = result.trim().toLowerCase();
			String params[] = result.split("[?]");
			if (result.length() > 1 && params.length > 1 && params[0] != null) {
				String param[] = params[1].split("[&]");
				for (String pp : param) {
					// In "a=b=c", only the part between the first and second '=' is kept as the
					// value. A bare key maps to "", and empty pieces from "&&" are skipped.
					String ps[] = pp.split("[=]");
					if (ps.length > 1) {
						map.put(ps[0], ps[1]);
					} else if (!ps[0].isEmpty()) {
						map.put(ps[0], "");
					}
				}
			}
		}
		return map;
	}

}
