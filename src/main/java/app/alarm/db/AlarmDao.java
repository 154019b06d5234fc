/*
 * Declares the data operations on Alarm records: whole and filtered reads, a count, insert, update
 * and delete calls, and observeAlarms, which returns a coroutines Flow of alarm lists.
 */
package app.alarm.db;

import com.motorola.cn.deskclock.alarmclock.database.Alarm;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface AlarmDao {
    List<Alarm> getAll();

    Flow<List<Alarm>> observeAlarms();

    Alarm getById(int id);

    int count();

    List<Alarm> query(int hour, int current_hour, int current_minute, String searchText, int type, String sortMode);

    void insert(Alarm alarm);

    void update(Alarm alarm);

    void updateAlarms(List<Alarm> alarms);

    void deleteById(int id);

    void deleteAlarms(List<Integer> ids);
}
