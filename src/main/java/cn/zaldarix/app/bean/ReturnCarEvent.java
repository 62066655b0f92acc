/*
 * Carries the chosen station to EventBus subscribers. CarOrStationLocActivity2 fills the address
 * field with the station's name.
 */
package cn.zaldarix.app.bean;

/**
 * Posted when a return station is chosen.
 */
public class ReturnCarEvent {
    public String returnCarStationId;
    public String returnCarStationAddress;

    public ReturnCarEvent(String returnCarStationId, String returnCarStationAddress) {
        this.returnCarStationId = returnCarStationId;
        this.returnCarStationAddress = returnCarStationAddress;
    }
}
