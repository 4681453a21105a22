/*
 * Turns the server's line-with-coupon DTOs into display entities for an inter-city line list and
 * marks where section headers go. parseInterCityLineEntityList walks the list once, copying each
 * DTO's fields and using its relation flag, and that of the previous DTO, to choose the header
 * text. parseToInterCityEntityList only casts a raw response object to a map of lists.
 */
package com.alsalio.normandie.entity;

import com.alsalio.android.user.util.LogManager;
import com.alsalio.odin.bridge.activity.dto.entity.CouponEntity;
import com.alsalio.odin.bridge.dedicated.dto.response.SpecialLineWithCouponIndexResponseDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 跨城专线信息
 * 
 */
public class InterCityLineEntity extends BaseInterCityLineEntity implements
		Serializable {
	public String id;// 专线ID
	public String specialLineUid;// 专线主键ID
	public String sourceCityName; // 始发城市
	public int sourceCityCode; // 始发城市代码
	public String targetCityName; // 目的城市
	public int targetCityCode; // 目的城市代码
	public double sourceLat;// 专线发货纬度
	public double sourceLng;// 专线发货经度
	public String name;// 专线人名称
	public String avatar;// 专线人头像链接
	public double score;// 信用分值
	public String takeCargoDiscount;// 配送费优惠折扣描述
	public String giveCargoDiscount;// 送货费优惠折扣描述
	public int transportTime;// 运输所需时间
	public int departureTime;// 出发时间
	public int price;// 服务价格
	public int amountUnitPrice;// 服务单价
	public double targetLat;// 专线到货纬度
	public double targetLng;// 专线到货经度

	public int completedOrderTotal;// 专线完成订单
	public String phone;
	public String phone2;
	public boolean supportPrepay;// 标志位 是否支持预付款

	/**
	 * 体积价list 体积价
	 */
	public List<Integer> volumePriceList;
	public String pricePublicKey; // 公钥值
	public int relation; // 是否是附近的关联专线， 0表示推荐专线，1表示关联专线
	public int takePrice;// 取货费
	public int givePrice;// 送货费

	public double collectServiceRate;// 取货费率
	public int minCollectServiceTip;// 最小加小费
	public int maxCollectServiceTip;// 最大加小费
	public boolean supportBaofu;// 是否支持宝付
	public int cashBackAmount;// 返现金额
	public boolean supportKuaiHua;// 专线是否快花
	public String shopIcon; // 衔接点专线头像
	public com.alsalio.odin.bridge.common.AddressNode shopAddress;// 衔接点地址
	public String userName;// 衔接点 邦店名称
	public CouponEntity coupon;
	public int cornerIcon;// 角标 1、热，2 举

	/**
	 * Named values for cornerIcon, which takes the DTO's superscript unchanged.
	 */
	public final static int CORNERICON_HOT = 1;
	public final static int CORNERICON_JU = 2;

	/**
	 * Every element must be a SpecialLineWithCouponIndexResponseDTO with non-null source and
	 * target positions, or the cast or position read throws; the output keeps input order and
	 * size, and an empty input gives an empty list.
	 */
	public static List<InterCityLineEntity> parseInterCityLineEntityList(
			List<Object> objectList, boolean bharse, String start, String end) {
		List<InterCityLineEntity> entityList = new ArrayList<InterCityLineEntity>();
		int size = objectList.size();

		for (int i = 0; i < size; i++) {
			Object object = objectList.get(i);
			SpecialLineWithCouponIndexResponseDTO dto = (SpecialLineWithCouponIndexResponseDTO) object;
			InterCityLineEntity entity = new InterCityLineEntity();

			// Marks the entity kind as 1; LongHoalAdvEntity uses 2 and InterCityLineKHYEntity uses
			// 3.
			entity.soureType = 1;
			entity.id = dto.getSpecialLineId();
			entity.cornerIcon = dto.getSuperscript();
			entity.specialLineUid = dto.getSpecialLineUid();
			entity.sourceCityName = dto.getSourceCityName();
			entity.sourceCityCode = dto.getSourceCityCode();
			entity.targetCityName = dto.getTargetCityName();
			entity.targetCityCode = dto.getTargetCityCode();
			entity.sourceLat = dto.getSourcePosition().getLat();
			entity.sourceLng = dto.getSourcePosition().getLng();
			entity.targetLat = dto.getTargetPosition().getLat();
			entity.targetLng = dto.getTargetPosition().getLng();
			entity.name = dto.getName();
			entity.avatar = dto.getAvatar();
			entity.score = dto.getScore();
			entity.transportTime = dto.getTransportTime();
			entity.departureTime = dto.getDepartureTime();
			entity.takePrice = dto.getTakePrice();
			entity.givePrice = dto.getGivePrice();

			entity.amountUnitPrice = dto.getAmountUnitPrice();
			entity.price = dto.getPrice();
			entity.pricePublicKey = dto.getPricePublicKey();
			entity.supportKuaiHua = dto.isSupportCreditTerm();
			// Always a fresh list, so the entity never shares the DTO's list and stays non-null
			// even when the DTO has none.
			entity.volumePriceList = new ArrayList<Integer>();

			entity.relation = dto.getRelation();
			entity.takeCargoDiscount = dto.getTakeCargoDiscountDesc();
			entity.giveCargoDiscount = dto.getGiveCargoDiscountDesc();

			entity.collectServiceRate = dto.getCollectServiceRate();
			entity.minCollectServiceTip = dto.getMinCollectServiceTip();
			entity.maxCollectServiceTip = dto.getMaxCollectServiceTip();
			entity.supportBaofu = dto.isSupportBaofu();
			entity.cashBackAmount = dto.getCashBackAmount();
			entity.shopIcon = dto.getShopIcon();
			entity.shopAddress = dto.getShopAddress();
			entity.userName = dto.getUserName();

			// A related first item gets the long "not found" text naming start and end when bharse
			// is false, or the short header when it is true; a recommended first item gets none.
			// For later items the short header marks only the switch from relation 0 to 1, so
			// relations 0,0,1,1 put it on index 2 alone.
			if (i == 0 && dto.getRelation() == 1 && !bharse) {
				entity.topText = "没有找到 [" + start + "到" + end + "]的线路\n"
						+ "我们为您推荐附近的城市线路";
			} else if (i == 0 && bharse && dto.getRelation() == 1) {
				entity.topText = "附近城市线路推荐";
			} else if (i != 0) {
				// Reads the previous DTO to detect that switch; index 0 never reaches this branch,
				// so i - 1 stays in range.
				Object obj = objectList.get(i - 1);
				SpecialLineWithCouponIndexResponseDTO dtoLast = (SpecialLineWithCouponIndexResponseDTO) obj;
				if (dtoLast.getRelation() == 0 && dto.getRelation() == 1)
					entity.topText = "附近城市线路推荐";
			}

			// A null DTO list leaves the copy empty; otherwise the values are appended in order.
			if (dto.getVolumePriceList() != null) {
				int size2 = dto.getVolumePriceList().size();
				for (int j = 0; j < size2; j++) {
					Integer value = dto.getVolumePriceList().get(j);
					entity.volumePriceList.add(value);
				}
			}

			entity.supportPrepay = dto.isNeedPrepay();
			
			
			entity.coupon = dto.getCoupon();

			entity.phone = dto.getPhone();
			entity.phone2 = dto.getPhone2();
			entity.completedOrderTotal = dto.getCompletedOrderTotal();

			entityList.add(entity);
		}

		return entityList;
	}

	/**
	 * The cast checks only that the object is a HashMap, not its key or list types; a non-map is
	 * logged and null returned, and null input also returns null.
	 */
	public static HashMap<String, List<Object>> parseToInterCityEntityList(
			Object object) {
		HashMap<String, List<Object>> entityMap = null;
		try {
			entityMap = (HashMap<String, List<Object>>) object;
		} catch (Exception e) {
			LogManager.getInstance().printErrorDetail("InterCityLineEntity", e);
		}

		return entityMap;
	}
}
