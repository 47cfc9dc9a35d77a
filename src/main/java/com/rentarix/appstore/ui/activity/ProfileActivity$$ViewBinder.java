/*
 * Connects the views of a ProfileActivity to its @BindView fields and later disconnects them. bind
 * looks up each view by its resource id in the given source, casts it to the field's type and
 * assigns it, then returns an unbinder that holds the same target. Calling unbind on that unbinder
 * nulls every field that bind set. The list of fields in bind and in unbindViews must therefore
 * stay in step whenever a field is added or removed.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

/**
 * The bound T lets this binder write the package-visible fields of ProfileActivity and of any
 * subclass passed in.
 */
public 

class ProfileActivity$$ViewBinder<T extends ProfileActivity>
	implements ViewBinder<T>
{
	/** Finds and binds the specified bindings for the specified target. */
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		Unbinder unbinder = createUnbinder(target);

		// findRequiredView fails for a missing id instead of returning null, and the quoted field
		// name describes that failure. castView then checks the view against the field's declared
		// type.
		target.ivHead = finder.castView(
				(View)finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'"), R.id.iv_head, "field 'ivHead'"
		);

		target.llPhoto = finder.castView(
				(View)finder.findRequiredView(source, R.id.ll_photo, "field 'llPhoto'"), R.id.ll_photo, "field 'llPhoto'"
		);

		target.tvNickname = finder.castView(
				(View)finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'"), R.id.tv_nickname,
				"field 'tvNickname'"
		);

		target.llNickname = finder.castView(
				(View)finder.findRequiredView(source, R.id.ll_nickname, "field 'llNickname'"), R.id.ll_nickname,
				"field 'llNickname'"
		);

		target.tvSex = finder.castView(
				(View)finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'"), R.id.tv_sex, "field 'tvSex'"
		);

		target.llSex = finder.castView(
				(View)finder.findRequiredView(source, R.id.ll_sex, "field 'llSex'"), R.id.ll_sex, "field 'llSex'"
		);

		target.tvAge = finder.castView(
				(View)finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'"), R.id.tv_age, "field 'tvAge'"
		);

		target.llAge = finder.castView(
				(View)finder.findRequiredView(source, R.id.ll_age, "field 'llAge'"), R.id.ll_age, "field 'llAge'"
		);

		target.tvSignature = finder.castView(
				(View)finder.findRequiredView(source, R.id.tv_signature, "field 'tvSignature'"), R.id.tv_signature,
				"field 'tvSignature'"
		);

		target.llSignature = finder.castView(
				(View)finder.findRequiredView(source, R.id.ll_signature, "field 'llSignature'"), R.id.ll_signature,
				"field 'llSignature'"
		);

		target.tvPwd = finder.castView((View)finder.findRequiredView(source, R.id.tv_pwd, "field 'tvPwd'"), R.id.tv_pwd, "field 'tvPwd'");

		target.llPwd = finder.castView((View)finder.findRequiredView(source, R.id.ll_pwd, "field 'llPwd'"), R.id.ll_pwd, "field 'llPwd'");

		target.userIdTv = finder.castView(
				(View)finder.findRequiredView(source, R.id.tv_user_id, "field 'userIdTv'"), R.id.tv_user_id, "field 'userIdTv'"
		);

		target.boundPhoneLl = finder.castView(
				(View)finder.findRequiredView(source, R.id.ll_bound_phone, "field 'boundPhoneLl'"), R.id.ll_bound_phone,
				"field 'boundPhoneLl'"
		);

		target.boundPhoneTv = finder.castView(
				(View)finder.findRequiredView(source, R.id.tv_bound_phone, "field 'boundPhoneTv'"), R.id.tv_bound_phone,
				"field 'boundPhoneTv'"
		);
		return unbinder;
	}

	/**
	 * Protected, so a binder for a subclass can return its own unbinder that also clears that
	 * subclass's extra fields.
	 */
	protected ProfileUnbinder<T> createUnbinder(T target) {
		return new ProfileUnbinder<T>(target);
	}

	protected static class ProfileUnbinder<T extends ProfileActivity> implements Unbinder {
		private T target;

		protected ProfileUnbinder(T target) {
			this.target = target;
		}

		@Override public final void unbind() {
			T target = this.target;
			// A second unbind finds the target already null and throws, so each returned unbinder
			// can be used only once.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			unbindViews(target);

			// Clearing the reference after unbindViews is what makes a repeated call fail at the
			// check above.
			this.target = null;
		}

		/**
		 * Must null exactly the fifteen fields that bind assigns; a field left out here keeps its
		 * view after unbind.
		 */
		protected void unbindViews(T target) {
			target.ivHead = null;
			target.llPhoto = null;
			target.tvNickname = null;
			target.llNickname = null;
			target.tvSex = null;
			target.llSex = null;
			target.tvAge = null;
			target.llAge = null;
			target.tvSignature = null;
			target.llSignature = null;
			target.tvPwd = null;
			target.llPwd = null;
			target.userIdTv = null;
			target.boundPhoneLl = null;
			target.boundPhoneTv = null;
		}
	}
}
