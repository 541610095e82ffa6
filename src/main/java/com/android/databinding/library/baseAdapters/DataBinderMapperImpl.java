package com.android.databinding.library.baseAdapters;

import android.databinding.DataBinderMapper;

// Lists no layouts: the inherited lookups give null / 0 for any non-root mapper.
public class DataBinderMapperImpl extends DataBinderMapper {
}
