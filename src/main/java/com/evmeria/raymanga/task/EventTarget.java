/*
 * Maps a task's target id to one of four targets: book 1, chapter 2, ticket 3, diamond 4.
 */
package com.evmeria.raymanga.task;

import com.evmeria.raymanga.api.model.Task;

/**
 * 事件目标配置
 *
 * 任务相关
 */

public enum EventTarget {
    BOOK(1),
    CHAPTER(2),
    TICKET(3),
    DIAMOND(4);

    private int targetId;

    EventTarget(int target){
        targetId = target;
    }

    public int getTargetId(){
        return targetId;
    }

    /**
     * Scans the constants in order; returns null when the task is null or its target id matches
     * none of them.
     */
    public static EventTarget getEventTargetByTask(Task task){
        for(EventTarget target : EventTarget.values()){
            if(target == null || task == null){
                continue;
            }
            if(task.getTargetId() == target.getTargetId()){
                return target;
            }
        }
        return null;
    }
}
