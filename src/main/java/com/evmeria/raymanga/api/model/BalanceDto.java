/*
 * Holds a user's balances: three integer counters and a nested VipDto, read through getters.
 */
package com.evmeria.raymanga.api.model;

public class BalanceDto {
    private int ticket;

    private int diamond;

    private int point;

    /**
     * A nested object filled from the "vip" key; it stays null when that key is missing.
     */
    private VipDto vip;

    public int getTicket() {
        return ticket;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getPoint() {
        return point;
    }

    public VipDto getVip() {
        return vip;
    }
}
