package app.alarm.db;

import java.util.List;

/**
 * Access to alarm instances; getByParent takes an alarm state, getChildren an alarm id.
 */
public interface ItemDao {
    List<AlarmInstance> getAll();

    List<AlarmInstance> getAllSorted();

    AlarmInstance getById(int id);

    void insert(AlarmInstance alarmInstance);

    void update(AlarmInstance alarmInstance);

    void deleteById(int id);

    List<AlarmInstance> getByParent(int state);

    List<AlarmInstance> getChildren(int alarmId);
}
