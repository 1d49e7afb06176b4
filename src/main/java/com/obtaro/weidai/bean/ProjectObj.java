/*
 * Models one loan project as strings plus three lists of records, photos and protocol entries, and
 * lets it travel between Android components as a Parcelable. writeToParcel writes each field in a
 * fixed order and the protected Parcel constructor reads them back in exactly that order, with
 * CREATOR linking the framework to that constructor. The public no-argument constructor leaves
 * every field at its declared default, which setters then fill.
 */
package com.obtaro.weidai.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProjectObj implements Parcelable {
	/*
	 <lssuingid>标的标识</lssuingid>
            <lssuingtype>标的类型</lssuingtype>
            <periodday>还款期限</periodday>
            <isorient>发债企业标识</isorient>
            <isaward>是否有奖励标识说明绿色</isaward>
            <lssState>标的状态</lssState>
            <title>借款标题</title>
            <borrowMoney>借款金额</borrowMoney>
            <rate>利率</rate>
            <periodTime>借款期限名称</periodTime>
            <returnWay>还款方式</returnWay>
            <away>手续费</away>
            <borrowTime>借款截止或有效时间</borrowTime>
            <moneyuse>资金用途</moneyuse>
            <availMoney>可用余额</availMoney>
            <moneyMin>最小投资元</moneyMin>
            <explains>详细说明</explains>
            <record_list>投资记录列表</record_list>
            <photo_list></photo_list> 
	 * */
	String lssuingId = "";
	/**
	 * All string fields default to "", so a new object returns null from no getter until a setter
	 * or a parcel puts null there.
	 */
	String lssuingType = "";
	String periodday = "";
	String isOrient = "";
	String isAward = "";
	String lssState = "";
	String title = "";
	String borrowMoney = "";
	String rate = "";
	String periodTime = "";
	String scale = "";
	String returnWay = "";
	String away = "";
	String borrowTime = "";
	String moneyuse = "";
	String availMoney = "";
	String moneyMax = "";
	String moneyMin = "";
	String explains = "";
	/**
	 * The lists start empty rather than null; they are parceled through Record.CREATOR and
	 * Photo.CREATOR, so both element classes must implement Parcelable.
	 */
	List<Record> record_list =  new ArrayList<Record>();
	List<Photo> photo_list =  new ArrayList<Photo>();
	String zuigao = "";
	String money = "";
	String tenderId= "";
	String shengyumoney= "";
    String state= "";
    String transfer= "";
    /**
     * returnway here and returnWay above are two separate fields differing only in letter case;
     * each has its own accessors and its own slot in the parcel.
     */
    String returnway= "";
    /**
     * Protocol entries, parceled last in both writeToParcel and the Parcel constructor.
     */
    List<Protoco> protocolist = new ArrayList<Protoco>();

    /**
     * Used when building an object field by field through setters rather than from a parcel.
     */
    public ProjectObj (){
    }
    public List<Protoco> getProtocolist() {
        return protocolist;
    }

    /**
     * Stores the list reference it is given without copying, so later changes the caller makes to
     * that list show up in this object.
     */
    public void setProtocolist(List<Protoco> protocolist) {
        this.protocolist = protocolist;
    }

    public String getLssuingId() {
		return lssuingId;
	}
	public void setLssuingId(String lssuingId) {
		this.lssuingId = lssuingId;
	}
	public String getLssuingType() {
		return lssuingType;
	}
	public void setLssuingType(String lssuingType) {
		this.lssuingType = lssuingType;
	}
	public String getPeriodday() {
		return periodday;
	}
	public void setPeriodday(String periodday) {
		this.periodday = periodday;
	}
	public String getIsOrient() {
		return isOrient;
	}
	public void setIsOrient(String isOrient) {
		this.isOrient = isOrient;
	}
	public String getIsAward() {
		return isAward;
	}
	public void setIsAward(String isAward) {
		this.isAward = isAward;
	}
	public String getLssState() {
		return lssState;
	}
	public void setLssState(String lssState) {
		this.lssState = lssState;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBorrowMoney() {
		return borrowMoney;
	}
	public void setBorrowMoney(String borrowMoney) {
		this.borrowMoney = borrowMoney;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getPeriodTime() {
		return periodTime;
	}
	public void setPeriodTime(String periodTime) {
		this.periodTime = periodTime;
	}
	public String getScale() {
		return scale;
	}
	public void setScale(String scale) {
		this.scale = scale;
	}
	public String getReturnWay() {
		return returnWay;
	}
	public void setReturnWay(String returnWay) {
		this.returnWay = returnWay;
	}
	public String getAway() {
		return away;
	}
	public void setAway(String away) {
		this.away = away;
	}
	public String getBorrowTime() {
		return borrowTime;
	}
	public void setBorrowTime(String borrowTime) {
		this.borrowTime = borrowTime;
	}
	public String getMoneyuse() {
		return moneyuse;
	}
	public void setMoneyuse(String moneyuse) {
		this.moneyuse = moneyuse;
	}
	public String getAvailMoney() {
		return availMoney;
	}
	public void setAvailMoney(String availMoney) {
		this.availMoney = availMoney;
	}
	public String getMoneyMax() {
		return moneyMax;
	}
	public void setMoneyMax(String moneyMax) {
		this.moneyMax = moneyMax;
	}
	public String getMoneyMin() {
		return moneyMin;
	}
	public void setMoneyMin(String moneyMin) {
		this.moneyMin = moneyMin;
	}
	public String getExplains() {
		return explains;
	}
	public void setExplains(String explains) {
		this.explains = explains;
	}
	public List<Record> getRecord_list() {
		return record_list;
	}
	public void setRecord_list(List<Record> record_list) {
		this.record_list = record_list;
	}
	public String getZuigao() {
		return zuigao;
	}
	public void setZuigao(String zuigao) {
		this.zuigao = zuigao;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getTenderId() {
		return tenderId;
	}
	public void setTenderId(String tenderId) {
		this.tenderId = tenderId;
	}
	public String getShengyumoney() {
		return shengyumoney;
	}
	public void setShengyumoney(String shengyumoney) {
		this.shengyumoney = shengyumoney;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getTransfer() {
		return transfer;
	}
	public void setTransfer(String transfer) {
		this.transfer = transfer;
	}
	public List<Photo> getPhoto_list() {
		return photo_list;
	}
	public void setPhoto_list(List<Photo> photo_list) {
		this.photo_list = photo_list;
	}
	public String getReturnway() {
		return returnway;
	}
	public void setReturnway(String returnway) {
		this.returnway = returnway;
	}

    /**
     * Reads fields in the same order writeToParcel writes them: 19 strings, the record and photo
     * lists, 7 strings, then the protocol list. Moving, adding or removing a field on one side
     * only shifts every later read onto the wrong value.
     */
    protected ProjectObj(Parcel in) {
        lssuingId = in.readString();
        lssuingType = in.readString();
        periodday = in.readString();
        isOrient = in.readString();
        isAward = in.readString();
        lssState = in.readString();
        title = in.readString();
        borrowMoney = in.readString();
        rate = in.readString();
        periodTime = in.readString();
        scale = in.readString();
        returnWay = in.readString();
        away = in.readString();
        borrowTime = in.readString();
        moneyuse = in.readString();
        availMoney = in.readString();
        moneyMax = in.readString();
        moneyMin = in.readString();
        explains = in.readString();
        // createTypedArrayList returns null when a null list was written, so after unparceling
        // these lists can be null even though the field initialisers make them empty.
        record_list = in.createTypedArrayList(Record.CREATOR);
        photo_list = in.createTypedArrayList(Photo.CREATOR);
        zuigao = in.readString();
        money = in.readString();
        tenderId = in.readString();
        shengyumoney = in.readString();
        state = in.readString();
        transfer = in.readString();
        returnway = in.readString();
        protocolist = in.createTypedArrayList(Protoco.CREATOR);
    }

    @Override
    public int describeContents() {
        // None of the written values are file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lssuingId);
        dest.writeString(lssuingType);
        dest.writeString(periodday);
        dest.writeString(isOrient);
        dest.writeString(isAward);
        dest.writeString(lssState);
        dest.writeString(title);
        dest.writeString(borrowMoney);
        dest.writeString(rate);
        dest.writeString(periodTime);
        dest.writeString(scale);
        dest.writeString(returnWay);
        dest.writeString(away);
        dest.writeString(borrowTime);
        dest.writeString(moneyuse);
        dest.writeString(availMoney);
        dest.writeString(moneyMax);
        dest.writeString(moneyMin);
        dest.writeString(explains);
        // Each list goes in as a count followed by its elements, each written by the element's own
        // writeToParcel, so the element classes' formats are nested inside this one.
        dest.writeTypedList(record_list);
        dest.writeTypedList(photo_list);
        dest.writeString(zuigao);
        dest.writeString(money);
        dest.writeString(tenderId);
        dest.writeString(shengyumoney);
        dest.writeString(state);
        dest.writeString(transfer);
        dest.writeString(returnway);
        dest.writeTypedList(protocolist);
    }

    /**
     * Required by the Parcelable contract: the framework reads this static field to rebuild
     * objects, createFromParcel delegates to the protected constructor, and newArray returns an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<ProjectObj> CREATOR = new Parcelable.Creator<ProjectObj>() {
        @Override
        public ProjectObj createFromParcel(Parcel source) {
            return new ProjectObj(source);
        }

        @Override
        public ProjectObj[] newArray(int size) {
            return new ProjectObj[size];
        }
    };
}
