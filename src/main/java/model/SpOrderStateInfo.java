/*
 * Pairs one OrderState value with its StateInfo text, both plain strings; SpGoodsOrder keeps a
 * list of these.
 */
package model;

public class SpOrderStateInfo {

    private String OrderState;

    private String StateInfo;

    public String getOrderState() {
        return OrderState;
    }

    public void setOrderState(String orderState) {
        OrderState = orderState;
    }

    public String getStateInfo() {
        return StateInfo;
    }

    public void setStateInfo(String stateInfo) {
        StateInfo = stateInfo;
    }
}
