/*
 * Plain public fields that JsonUtils fills from the CAR_DETAIL reply, so each field name must
 * match a key in the reply. All values, prices included, stay strings. carInfo holds the car's
 * condition, and comboInfo holds the prices that showComboPrice receives when a comboId was
 * requested.
 */
package cn.zaldarix.app.bean;

/**
 * A car's detail for a pay-after order. power "0" is a fuel car, "1" an electric one.
 */
public class DividCarDetailBean2 {
    public String carId;
    public String carName;
    public String carBigPic;
    public String stationId;
    public String pickCarStationName;
    public String pickCarAddress;
    public String returnCarAddress;
    public String latitude;
    public String longitude;
    public String wzcToken;
    public String hourPrice;
    public String dayPrice;
    public String mileagePrice;
    public String regionalPrice;
    public String regionalRemark;
    public String sdewPrice;
    public CarInfo carInfo;
    public ComboInfo comboInfo;

    public static class CarInfo {
        public String license;
        public String power;
        public String fuel;
        public String sweptVolume;
        public String mileLeft;
        public String fuelPercentage;
        public String electricVolume;
        public String electricPercent;
        public String capacity;
        public String age;
    }

    public static class ComboInfo {
        public String limitTime;
        public String rentPrice;
        public String mileagePrice;
        public String insurancePrice;
        public String timeOutFee;
    }
}
