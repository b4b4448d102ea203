/*
 * Maps a task's event id to the user action it counts, from reading (1) through sharing (6).
 */
package com.evmeria.raymanga.task;

import com.evmeria.raymanga.api.model.Task;

/**
 * 任务事件配置
 */

public enum TaskEvent {
    READ(1),
    LIKE(2),
    CONSUME(3),
    COMMENT(4),
    DANMU(5),
    SHARE(6);

    private int eventId;

    TaskEvent(int eventId){
        this.eventId = eventId;
    }

    public int getEventId(){
        return eventId;
    }

    /**
     * Returns the first constant whose id equals the task's event id, or null when the task is
     * null or no id matches.
     */
    public static TaskEvent getTaskEventByTask(Task task){
        TaskEvent event = null;
        if(task != null){
            for(TaskEvent tmpEvent : TaskEvent.values()){
                if(tmpEvent.getEventId() == task.getEventId()){
                    event = tmpEvent;
                    break;
                }
            }
        }
        return event;
    }

}
