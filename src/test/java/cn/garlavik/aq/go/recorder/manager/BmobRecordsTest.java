package cn.garlavik.aq.go.recorder.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The app's cloud records, saved to and found again in the local Bmob store. */
@RunWith(RobolectricTestRunner.class)
public class BmobRecordsTest {
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        Bmob.initialize(RuntimeEnvironment.getApplication(), "test");
    }

    private String save(BmobObject record) {
        String[] id = new String[1];
        record.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                assertNull(e);
                id[0] = objectId;
            }
        });
        ShadowLooper.idleMainLooper();
        return id[0];
    }

    private RecorderProKey key(String cdkey, String expiry) {
        RecorderProKey key = new RecorderProKey();
        key.setCdkey(cdkey);
        key.setExpiry(expiry);
        return key;
    }

    private List<RecorderProKey> findKey(String cdkey) {
        List<RecorderProKey> found = new ArrayList<>();
        BmobQuery<RecorderProKey> query = new BmobQuery<>();
        query.addWhereEqualTo("cdkey", cdkey);
        query.findObjects(new FindListener<RecorderProKey>() {
            @Override
            public void done(List<RecorderProKey> list, BmobException e) {
                assertNull(e);
                found.addAll(list);
            }
        });
        ShadowLooper.idleMainLooper();
        return found;
    }

    @Test
    public void keysAreFoundByTheirCodeAndAnUnknownCodeIsNot() {
        save(key("AAAA-1111", "2030-01-01"));
        save(key("BBBB-2222", "forever"));

        List<RecorderProKey> found = findKey("BBBB-2222");
        assertEquals(1, found.size());
        assertEquals("forever", found.get(0).getExpiry());
        assertNotNull(found.get(0).getObjectId());
        assertTrue(findKey("NOBODY-STORED").isEmpty());
    }

    @Test
    public void deviceRecordIsFoundByCodeAndSignatureThenUpdated() {
        Device device = new Device();
        device.setActivationCode("AAAA-1111");
        device.setSignature("p | d | a");
        device.setHardware("qcom");
        String id = save(device);
        Device other = new Device();
        other.setActivationCode("AAAA-1111");
        other.setSignature("another phone");
        save(other);

        BmobQuery query = new BmobQuery<>();
        query.addWhereEqualTo("activationCode", "AAAA-1111");
        query.addWhereEqualTo("signature", "p | d | a");
        query.addWhereEqualTo("app", "manuals");
        query.findObjects(new FindListener<Device>() {
            @Override
            public void done(List<Device> list, BmobException e) {
                results.addAll(list);
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertEquals(id, ((Device) results.get(0)).getObjectId());

        Device change = new Device();
        change.setState(Device.STATE_B);
        change.setDangerous(Device.D_R | Device.D_X);
        change.update(id, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                assertNull(e);
            }
        });
        ShadowLooper.idleMainLooper();
        results.clear();
        new BmobQuery<Device>().addWhereEqualTo("state", Device.STATE_B).findObjects(new FindListener<Device>() {
            @Override
            public void done(List<Device> list, BmobException e) {
                results.addAll(list);
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertEquals(5, ((Device) results.get(0)).getDangerous());
        assertEquals("qcom", ((Device) results.get(0)).getHardware());
    }

    @Test
    public void weightsNoticesAndConfigsFilterAsQueried() {
        for (int version = 1; version <= 5; version += 2) {
            TFKataWeight weight = new TFKataWeight();
            weight.setName("b18-v" + version);
            weight.setUrl("http://weights.test/files/b18-v" + version + ".bin.gz");
            weight.setVersion(version);
            save(weight);
        }
        BmobQuery<TFKataWeight> query = new BmobQuery<>();
        query.setLimit(100);
        query.order("-version");
        query.addWhereGreaterThanOrEqualTo("version", 1);
        query.addWhereLessThanOrEqualTo("version", 3);
        query.findObjects(new FindListener<TFKataWeight>() {
            @Override
            public void done(List<TFKataWeight> list, BmobException e) {
                results.addAll(list);
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(2, results.size());
        TFKataWeight newest = (TFKataWeight) results.get(0);
        assertEquals(3, newest.getVersion());
        assertTrue(newest.getFilePath().endsWith("/weights/b18-v3.bin.gz"));
        assertFalse(newest.getHasCache());

        ABConfig config = new ABConfig();
        config.setKey("HIGH_END_QCOM");
        config.setHardware("qcom");
        config.setValue("true");
        save(config);
        RecorderProNotice notice = new RecorderProNotice();
        notice.setContentEn("Tournament tonight");
        save(notice);
        results.clear();
        new BmobQuery<RecorderProNotice>().addWhereEqualTo("contentEn", "Tournament tonight").findObjects(new FindListener<RecorderProNotice>() {
            @Override
            public void done(List<RecorderProNotice> list, BmobException e) {
                results.addAll(list);
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertEquals(1, ((RecorderProNotice) results.get(0)).getVersion());
        results.clear();
        new BmobQuery<ABConfig>().findObjects(new FindListener<ABConfig>() {
            @Override
            public void done(List<ABConfig> list, BmobException e) {
                results.addAll(list);
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        ABConfig found = (ABConfig) results.get(0);
        assertTrue(found.isMatch("HIGH_END_QCOM", "c", "m", "qcom-sm8550", "14", "1.0", "", "", "s", "manuals"));
        assertFalse(found.isMatch("HIGH_END_QCOM", "c", "m", "mt6895", "14", "1.0", "", "", "s", "manuals"));
    }
}
