/*
 * Caches per-weekday update lists in one process-wide list that the add methods fill and
 * getFlowUpdateList reads by weekday. clear empties that list and also the ApiManger caches for
 * the full and today update requests built with the current user sex.
 */
package com.evmeria.raymanga.utils.bookutils;

import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.api.model.FlowUpdateDto;
import com.evmeria.raymanga.api.requests.FlowUpdateListRequest;
import com.evmeria.raymanga.api.requests.FlowUpdateListTodayRequest;
import com.evmeria.raymanga.utils.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 存放更新列表的实体
 */

public class UpdateListHolder {
    private List<FlowUpdateDto> mFlowUpdateDtoList;

    private UpdateListHolder(){
        mFlowUpdateDtoList = new ArrayList<>();
    }

    private static class SingletonHolder{
        private static UpdateListHolder INSTANCE = new UpdateListHolder();
    }

    public static UpdateListHolder getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public void addFlowUpdateDto(FlowUpdateDto flowUpdateDto) {
        mFlowUpdateDtoList.add(flowUpdateDto);
    }

    /**
     * Appends without removing earlier entries, so adding the same weekday twice keeps both, and
     * getFlowUpdateList returns the one added first.
     */
    public void addFlowUpdateDtoList(List<FlowUpdateDto> flowUpdateDtoList) {
        mFlowUpdateDtoList.addAll(flowUpdateDtoList);
    }

    /**
     * Returns the first entry whose weekday matches; an unknown weekday gives a new empty list
     * rather than null.
     */
    public List<BookDto> getFlowUpdateList(int weekDay){
        for (FlowUpdateDto flowUpdateDto : mFlowUpdateDtoList) {
            if (flowUpdateDto.getWeekDay() == weekDay) {
                return flowUpdateDto.getBookDtoList();
            }
        }
        return new ArrayList<>();
    }

    public void clear() {
        ApiManger.getInstance().clearCache(new FlowUpdateListRequest(UserInfoHelper.getInstance().getUserSex()));
        ApiManger.getInstance().clearCache(new FlowUpdateListTodayRequest(UserInfoHelper.getInstance().getUserSex()));
        mFlowUpdateDtoList.clear();
    }
}
