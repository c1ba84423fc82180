// Stand-in for the genius query finder library: binds @FindId fields and @Click/@Clicks methods to views.
package ra.genius.query.finder;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ra.genius.query.finder.annotation.Click;
import ra.genius.query.finder.annotation.Clicks;
import ra.genius.query.finder.annotation.FindId;

public class GQuery {

    private Object target;
    private View root;

    public GQuery() {
    }

    public void apply(Context context, Object target, View root) {
        this.target = target;
        this.root = root;
        if (root == null || target == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                FindId findId = field.getAnnotation(FindId.class);
                if (findId == null) {
                    continue;
                }
                View view = root.findViewById(findId.value());
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        field.set(target, view);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                Click click = method.getAnnotation(Click.class);
                if (click != null) {
                    bindMethod(method, click.value());
                }
                Clicks clicks = method.getAnnotation(Clicks.class);
                if (clicks != null) {
                    bindMethod(method, clicks.value());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T find(int id) {
        return root == null ? null : (T) root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T> T find(int id, View holder) {
        return holder == null ? null : (T) holder.findViewById(id);
    }

    public View view(int id) {
        return find(id);
    }

    public View view(int id, View holder) {
        return find(id, holder);
    }

    public void click(int... ids) {
        if (!(target instanceof View.OnClickListener)) {
            return;
        }
        for (int id : ids) {
            View view = view(id);
            if (view != null) {
                view.setOnClickListener((View.OnClickListener) target);
            }
        }
    }

    public void click(int id, String methodName) {
        if (target == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, View.class);
                bindMethod(method, new int[] {id});
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
    }

    private void bindMethod(final Method method, int[] ids) {
        if (root == null) {
            return;
        }
        method.setAccessible(true);
        final Object receiver = target;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    method.invoke(receiver, v);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        for (int id : ids) {
            View view = root.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
